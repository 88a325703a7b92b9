/*
 * Holds the watch face options and fills them from SharedPreferences, using defaults when a key is
 * absent; Options writes the same keys back.
 */
package style_7.digitalclockaw_7;

import android.content.SharedPreferences;

public class ClockSettings {
    boolean showDate;
    boolean showBattery;
    boolean showDigitalClock;
    boolean classic4;
    boolean darkStyle;    
    int secondaryColor;    
    void loadPreferences(SharedPreferences prefs)
    {
        showDate = prefs.getBoolean("show_date", true);
        showBattery = prefs.getBoolean("show_battery", true);
        classic4 = prefs.getBoolean("classic4", true);
        darkStyle = prefs.getBoolean("dark_style", false);        
        showDigitalClock = prefs.getBoolean("show_digital_clock", true);        
        // The stored colour is ORed with 0xFF000000 so it is always opaque; the default comes from
        // a test on a fixed string.
        secondaryColor =   prefs.getInt("color_secondary", "style_7.romanclockaw_7".contains("pro") ? 0x00FF0000 : 0x000080FF) | 0xFF000000;
    }
}
