/*
 * Activity for editing the watch face settings: the checkboxes and the colour swatch change the
 * ClockSettings object shared with MyWatchFace directly, and each change sets
 * MyWatchFace.lastDrawn to -1. onCreate copies the current values into the views, and onClickColor
 * launches ColorSelector with the clicked view's id as request code. onActivityResult stores the
 * returned colour, and onPause writes every field to the default SharedPreferences under the keys
 * loadPreferences reads.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import style_7.romanclockaw_7.R;

public class Options  extends Activity{    
    /**
     * This is the same object as MyWatchFace.settings, not a copy, so changes made here are
     * visible through MyWatchFace.settings at once.
     */
    static final ClockSettings settings = MyWatchFace.settings;
    void updateSecondaryColorView()
    {
        View view = findViewById(R.id.tv_color_secondary);
        view.setBackgroundColor(settings.secondaryColor);
    }
       
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            // The extra is forced opaque. The request code tells which colour button asked; only
            // color_secondary is stored, but the preview is refreshed either way.
            int color = 0xFF000000 | data.getExtras().getInt("color");     
            if(R.id.color_secondary == requestCode)
                settings.secondaryColor = color;
            updateSecondaryColorView();        
            MyWatchFace.lastDrawn = -1;
        }
    }
    public void onClick(View view) {          
        // Shared handler for all five checkboxes: instead of checking which one fired, it re-reads
        // every box into settings.
        CheckBox cb;
        
        cb = (CheckBox) findViewById(R.id.show_battery);
        settings.showBattery = cb.isChecked();
        
        cb = (CheckBox) findViewById(R.id.show_date);
        settings.showDate = cb.isChecked();   
        
        cb = (CheckBox) findViewById(R.id.show_digital_clock);
        settings.showDigitalClock = cb.isChecked();                
        
        cb = (CheckBox) findViewById(R.id.classic4);
        settings.classic4 = cb.isChecked();
        
        cb = (CheckBox) findViewById(R.id.dark_style);
        settings.darkStyle = cb.isChecked();             
        
        MyWatchFace.lastDrawn = -1;
    }
    
    public void onClickColor(View view) {             
        Intent colorSelector = new Intent(this, ColorSelector.class);        
        // The button's view id doubles as the request code and is matched again in
        // onActivityResult.
        startActivityForResult(colorSelector, view.getId());
    }
    
    public void onClickPro(View view) {
        // The upgrade link targets the package name with "_pro" appended, opened as a market
        // details URI.
        String pkg = getPackageName() + "_pro";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        startActivity(intent);        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);    

        
        CheckBox cb;
        
        cb = (CheckBox) findViewById(R.id.show_battery);
        cb.setChecked(settings.showBattery);
        cb = (CheckBox) findViewById(R.id.show_date);
        cb.setChecked(settings.showDate);    
        cb = (CheckBox) findViewById(R.id.show_digital_clock);
        cb.setChecked(settings.showDigitalClock);
        cb = (CheckBox) findViewById(R.id.classic4);
        cb.setChecked(settings.classic4);  
        cb = (CheckBox) findViewById(R.id.dark_style);
        cb.setChecked(settings.darkStyle); 
        

        View view = findViewById(R.id.upgrade_to_pro);       
        // The upgrade button is hidden only when the fixed string contains "pro".
        view.setVisibility("style_7.romanclockaw_7".contains("pro") ? View.GONE : View.VISIBLE);
        
        updateSecondaryColorView();
        
        // Because palette is a static field, this switches every later ColorSelector launch to the
        // full palette.
        ColorSelector.palette = ColorSelector.fullPalette;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Saving in onPause persists whatever was changed while the screen was open; apply writes
        // asynchronously.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());         
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("show_battery", settings.showBattery);
	editor.putBoolean("show_date", settings.showDate);
	editor.putBoolean("show_digital_clock", settings.showDigitalClock);
	editor.putBoolean("classic4", settings.classic4);
	editor.putBoolean("dark_style", settings.darkStyle);
	editor.putInt("color_secondary", settings.secondaryColor);
	editor.apply();
    }    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(MyWatchFace.isRound)
        {
            ScrollView v = (ScrollView) findViewById(R.id.root);
            int pad = MyWatchFace.faceBitmap.getWidth()/6;
            v.setPadding(pad, pad, pad, pad);
        }
    }
}
