/*
 * Fixed, ordered list of eleven durations from five minutes up to twenty-four hours, built once
 * when the class initializes. Each entry wraps TimeSpans.of(amount, unit) in a TimeSpan.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class IntervalPresets {
    /**
     * Order is 5, 10, 15, 30 and 45 minutes, then 1, 2, 4, 8, 12 and 24 hours. Arrays.asList makes
     * the list fixed-size, so add and remove throw while set still writes through.
     */
    public static final List presets;

    static {
        TimeSpanUnit minutes = TimeSpanUnit.MINUTES;
        TimeSpan fiveMinutes = new TimeSpan(TimeSpans.of(5, minutes));
        TimeSpan tenMinutes = new TimeSpan(TimeSpans.of(10, minutes));
        TimeSpan fifteenMinutes = new TimeSpan(TimeSpans.of(15, minutes));
        TimeSpan thirtyMinutes = new TimeSpan(TimeSpans.of(30, minutes));
        TimeSpan fortyFiveMinutes = new TimeSpan(TimeSpans.of(45, minutes));
        TimeSpanUnit hours = TimeSpanUnit.HOURS;
        TimeSpan oneHour = new TimeSpan(TimeSpans.of(1, hours));
        TimeSpan twoHours = new TimeSpan(TimeSpans.of(2, hours));
        TimeSpan fourHours = new TimeSpan(TimeSpans.of(4, hours));
        TimeSpan eightHours = new TimeSpan(TimeSpans.of(8, hours));
        TimeSpan twelveHours = new TimeSpan(TimeSpans.of(12, hours));
        TimeSpan twentyFourHours = new TimeSpan(TimeSpans.of(24, hours));
        presets = Arrays.asList(new TimeSpan[]{fiveMinutes, tenMinutes, fifteenMinutes, thirtyMinutes, fortyFiveMinutes,
                oneHour, twoHours, fourHours, eightHours, twelveHours, twentyFourHours});
    }
}
