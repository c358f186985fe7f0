/*
 * Parses a line into up to three comma-separated, trimmed fields, or takes the three values
 * directly. A missing or empty field stays null, and every field stays null when the line is null.
 */
package unnamed;

public class CsvTriple {
   public String first;
   public String second;
   public String third;

   private int nextSeparator(String text, int from) {
      from = text.indexOf(',', from);
      return from >= 0?from:text.length();
   }

   public CsvTriple(String line) {
      if(line == null) {
         return;
      }

      String[] fields = new String[3];
      int start = 0;

      for(int index = 0; index < 3 && start < line.length(); ++index) {
         // Skips the comma the previous field stopped on, so "a,,b" yields "a", null and "b".
         if(index > 0 && line.charAt(start) == ',') {
            ++start;
         }

         int end = this.nextSeparator(line, start);
         if(end - start > 0) {
            fields[index] = line.substring(start, end).trim();
         }

         start = end;
      }

      this.first = fields[0];
      this.second = fields[1];
      this.third = fields[2];
   }

   public CsvTriple(String first, String second, String third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }
}
