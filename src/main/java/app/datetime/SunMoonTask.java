/*
 * Runnable with two modes that finds and shows a numbered event on the sun and moon screen. Mode 0
 * starts from the event computeEvent returns, numbered 1, and walks App.julianDate forward through
 * the position, moon and output calls, numbering each distinct event whose successor still lies
 * before the saved date. It then restores the date and state and posts a mode 1 task to the UI
 * thread. Any other mode writes the last event's time and number into the activity's views and
 * enables its link view.
 */
package app.datetime;

import com.teltavik.aa.ActivitySunMoon;
import com.teltavik.aa.App;

public final class SunMoonTask implements Runnable {
    public final int mode;
    public final ActivitySunMoon activity;

    public SunMoonTask(ActivitySunMoon activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Saved so the shared date, which the search moves, can be put back afterwards.
                final double from = App.julianDate;
                AstroUtils.eventCount = 0;
                CelestialEvents.eventTime = AstroUtils.computeEvent(AstroUtils.eventValue - 32.0, 0.0);
                App.julianDate = CelestialEvents.eventTime;
                CelestialEvents.eventNumber = 1;
                // Step forward in time, counting events until the original date is reached
                while (CelestialEvents.eventTime < from) {
                    AstroState.planetIndex = 1;
                    AstroUtils.resetState();
                    AstroState.computePosition(AstroState.gregorianDate, AstroState.PLANET_SUN, AstroState.positions, AstroState.speeds);
                    AstroUtils.computeMoon(activity, true);
                    AstroUtils.prepareOutput(activity);
                    // Before the first event is passed, a next time earlier than the current one
                    // is skipped by moving the date 0.2 ahead and searching again.
                    if (CelestialEvents.eventNumber == 1 && CelestialEvents.nextEventTime < CelestialEvents.eventTime) {
                        App.julianDate += 0.2;
                        continue;
                    }
                    if (CelestialEvents.nextEventTime >= from)
                        break;
                    // A next time within 0.001 of the current one is the same event found again,
                    // so the date moves 0.4 ahead instead of counting it; for example, 2451545.0
                    // and 2451545.0005 match.
                    if (!AstroState.nearlyEqual(CelestialEvents.eventTime, CelestialEvents.nextEventTime, 0.001)) {
                        CelestialEvents.eventTime = CelestialEvents.nextEventTime;
                        App.julianDate = CelestialEvents.nextSearchDate;
                        CelestialEvents.eventNumber++;
                    } else
                        App.julianDate += 0.4;
                }
                App.julianDate = from;
                AstroUtils.resetState();
                // Views may only be touched on the UI thread, so the display step runs there as a
                // separate mode 1 task.
                activity.runOnUiThread(new SunMoonTask(activity, 1));
            }
            break;

            default: {
                activity.dateTimeView.setText(AstroUtils.formatEventTime(App.localDateTime, CelestialEvents.eventTime));
                activity.valueView.setText(String.valueOf(CelestialEvents.eventNumber));
                activity.nameLinkView.setEnabled(true);
            }
            break;
        }
    }
}
