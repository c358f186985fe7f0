/*
 * Text layout that accepts only digits with an optional leading minus, and limits width to length
 * times the width of '0'.
 */
package unnamed;

class DigitsFilter extends PlainTextLayout {
   public DigitsFilter(FontHolder fontHolder) {
      super(fontHolder);
   }

   @Override
   public int maxWidth(int width, int length) {
      // For example, with '0' 8 wide, length 5 gives 40, or the given width if that is smaller.
      return Math.min(font.charWidth('0') * length, width);
   }

   @Override
   public boolean accepts(char[] chars, int offset, int length) {
      // index is an array index, so a minus passes only when offset is 0 and it is the first char.
      // An empty range is accepted.
      for(int index = offset; index < offset + length; ++index) {
         char current = chars[index];
         // Digits only; a minus sign is allowed at position 0
         if((current < 48 || current > 57) && (current != 45 || index != 0)) {
            return false;
         }
      }

      return true;
   }
}
