/*
 * Supplies the base for text input filters, which create picks by the low 16 bits of the flags,
 * with bit 0x10000 choosing between two classes for each constraint. The base hooks accept all
 * text and pass values through, and each subclass must supply render. fontHeight is read from the
 * font once, at construction. process stores its first argument in pendingCode, calls countValid
 * and returns resultSize, so a countValid override must set resultSize for process to report it.
 */
package unnamed;

abstract class InputFilter {
  FontHolder font;

  int caretPos;
  int textLength;
  int resultSize;
  int fontHeight;
  int pendingCode = -1;

  public InputFilter(FontHolder font) {
      this.font = font;
      this.fontHeight = font.getHeight();
  }

  /**
   * Picks the filter for the given constraint flags; bit 0x10000 selects the alternate variant.
   */
  public static InputFilter create(int flags) {
      FontHolder font = FontHolder.getDefault();
      boolean numeric = (flags & 0x10000) != 0;
      int constraint = flags & 0xFFFF;
      InputFilter filter = null;

      // constraint is masked to 0..65535, so only 0 to 4 give a filter, and every higher value
      // throws; 0, 1 and 4 give the same pair of classes.
      switch (constraint) {
          case 0:
          case 1:
              if (numeric) {
                  filter = new MaskedTextLayout(font);
              } else {
                  filter = new PlainTextLayout(font);
              }
              break;
          case 2:
              if (numeric) {
                  filter = new NumericValidator(font);
              } else {
                  filter = new DigitsFilter(font);
              }
              break;
          case 3:
              if (numeric) {
                  filter = new NumericValidator(font) {
                      @Override
                      public boolean accepts(char[] cArr, int i, int i2) {
                          // Checks the i2 chars from index i and accepts them only if each is a
                          // digit, '#', '*' or '+', so an empty run returns true.
                          for (int i3 = i; i3 < i + i2; i3++) {
                              char c = cArr[i3];
                              if (!((c >= '0' && c <= '9') || c == '#' || c == '*' || c == '+')) {
                                  return false;
                              }
                          }
                          return true;
                      }
                  };
              } else {
                  filter = new DigitLayout(font);
              }
              break;
          case 4:
              if (numeric) {
                  filter = new MaskedTextLayout(font);
              } else {
                  filter = new PlainTextLayout(font);
              }
              break;
          default:
              throw new IllegalArgumentException();
      }
      return filter;
  }

  public boolean accepts(char[] cArr, int i, int i2) {
      return true;
  }

  public int adjustCaret(int maxChars, int availableWidth, char[] cArr, int caretPx) {
      return availableWidth;
  }

  public int bufferSize(int structureWidth) {
      // Ignores structureWidth, so a 12 px font gives 24.
      return fontHeight * 2;
  }

  public int countValid(char[] glyphData, int size, int height, int heightLimit) {
      return 0;
  }

  public int clampLength(int maxLength, char[] letters) {
      return maxLength;
  }

  public abstract void render(Painter g, char[] text, int startIdx, boolean showCaret, int renderedEndOffset, boolean hasNativePart);

  public int maxWidth(int availableWidth, int charCount) {
      // Takes the width of 'W' as the width of every char, so 10 px and 8 chars with 100 available
      // gives 80, while 12 chars gives 100.
      int fontCharSize = font.charWidth('W');
      fontCharSize *= charCount;
      if (fontCharSize < availableWidth) {
          return fontCharSize;
      }
      return availableWidth;
  }

  public int process(int previousValue, char[] text, int clampedLength, int availableWidth) {
      pendingCode = previousValue;
      // The return value is dropped, and the base countValid leaves resultSize at 0 or whatever it
      // held before.
      countValid(text, clampedLength, 0, availableWidth);
      return resultSize;
  }
}
