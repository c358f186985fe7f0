/*
 * Shows a popup with the current time and date, in Vietnamese, computed as GMT plus seven hours.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final class ClockDisplayAction implements Action {

    public ClockDisplayAction(Options lOptions) {
    }

    @Override
    public final void run() {
        Date lDate = new Date();
        // 25200000 ms is 7 × 3600000 ms, so reading the shifted instant through a GMT calendar
        // gives GMT+7 wall-clock fields.
        lDate.setTime(lDate.getTime() + 25200000L);
        Calendar lCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        lCalendar.setTime(lDate);
        // Calendar fields 11, 12, 13, 5, 2 and 1 are HOUR_OF_DAY, MINUTE, SECOND, DAY_OF_MONTH,
        // MONTH and YEAR; MONTH is zero-based, hence the +1, and numbers are not zero-padded.
        GameCanvas.showOkMessage("Bây giờ là: " + lCalendar.get(11) + ":" + lCalendar.get(12) + ":" + lCalendar.get(13) + "\n" + "Ngày: " + lCalendar.get(5) + " tháng " + (lCalendar.get(2) + 1) + " năm " + lCalendar.get(1) + ".");
    }
}
