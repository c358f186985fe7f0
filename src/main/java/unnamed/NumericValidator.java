/*
 * Accepts only digits, plus a minus sign at array index 0.
 */
package unnamed;

class NumericValidator extends MaskedTextLayout {

   public NumericValidator(FontHolder fonts) {
      super(fonts, '0');
   }

   @Override
   public boolean accepts(char[] chars, int offset, int length) {
      for (int i = offset; i < offset + length; i++) {
         char c = chars[i];
         if (c < '0' || c > '9') {
            // The index test is absolute, so with a nonzero offset a minus sign is always
            // rejected.
            if (c != '-' || i != 0) {
               return false;
            }
         }
      }

      return true;
   }
}
