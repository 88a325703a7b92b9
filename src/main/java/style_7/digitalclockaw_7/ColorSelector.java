/*
 * Shows a picker of colour swatches and returns the chosen ARGB value to its caller as the int
 * extra "color". For each palette entry it renders a black-to-colour-to-white gradient into a tiny
 * bitmap. It then reads back the pixels from the middle column onward and turns each one into a
 * clickable TextView. A click ends the activity with RESULT_OK.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import style_7.romanclockaw_7.R;

public class ColorSelector extends Activity implements View.OnClickListener{

    /**
     * Entries are RGB with zero alpha; alpha is ORed in when the gradients are built.
     */
    static final int fullPalette[] = {
        0x00FF0000,  // Red
        0x00FF8000,  // Orange
        0x00FFFF00,  // Yellow
        0x0080FF00,  // Chartreuse
        0x0000FF00,  // Green
        0x0000FF80,  // Spring-green
        0x0000FFFF,  // Cyan
        0x000080FF,  // Azure
        0x000000FF,  // Blue
        0x008000FF,  // Violet
        0x00FF00FF,  // Magenta
        0x00FF0080,  // Rose
        0x00808080,  // Grey
        };
    
    // demo only:
    static final int basicPalette[] = {
        0x00808080,  // Grey
        0x0000FF00,  // Green        
        };
    
    static final int altPalette[] = {
        0x000080FF,  // Azure
        0x00808080,  // Grey
        };    
    /**
     * The condition tests a fixed string, so this initial choice is the same on every run.
     * Options.onCreate replaces it with fullPalette before the picker can be opened from there.
     */
    static int palette[] = "style_7.romanclockaw_7".contains("pro")? fullPalette : basicPalette; 
    
    /**
     * swatchCount is the width of the gradient bitmap, and midIndex = 5 / 2 = 2 is the column that
     * holds the palette colour. So each colour yields swatches for columns 2, 3 and 4: the colour
     * itself, then two steps toward white.
     */
    static int swatchCount = 5;    
    static int midIndex = swatchCount/2;
    
    @Override
    public void onClick(View view) {
        // Each swatch's text is its own pixel value in decimal, so parsing it recovers the ARGB
        // int. The text colour equals the background, so the number stays invisible.
        TextView tv = (TextView) view;
        Intent data = new Intent();
        data.putExtra("color", Integer.parseInt(tv.getText().toString()));
        setResult(RESULT_OK, data);
        finish();                
    }    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_selector);
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        
        LinearLayout.LayoutParams lp   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(7, 7, 7, 7);
        LinearLayout.LayoutParams lp2   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(7, 7, 7, 14);        
        
        Bitmap bm = Bitmap.createBitmap(swatchCount, 1, Bitmap.Config.ARGB_8888);        
        Canvas canvas = new Canvas(bm);        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);        
        for(int i=0; i<palette.length; i++) 
        {
            // Pixels are sampled at their centers, x = j + 0.5. Running the gradient from -0.5 to
            // 5.5 puts the middle stop at 2.5, so column midIndex gets the palette color itself.
            paint.setShader(new LinearGradient(-0.5f, 0, bm.getWidth() + 0.5f, 0, new int[] {0xFF000000, palette[i]|0xFF000000, 0xFFFFFFFF}, null, Shader.TileMode.CLAMP));
            canvas.drawPaint(paint);            
            for(int j=midIndex; j<swatchCount; j++) 
            {
                int pixel = bm.getPixel(j, 0);
                // For greys, whose R, G and B are equal, the last column is forced to pure white
                // instead of the two-thirds blend the gradient gives at x = 4.5.
                if(Color.blue(palette[i]) == Color.red(palette[i]) && Color.blue(palette[i]) == Color.green(palette[i]))
                {
                    if(j == 0)
                        pixel = 0xFF000000;
                    else if(j == swatchCount-1)
                        pixel = 0xFFFFFFFF;                    
                }
                TextView tv = new TextView(this);
                tv.setBackgroundColor(pixel);
                tv.setTextColor(pixel);                
                tv.setText(pixel+"");
                
                tv.setOnClickListener(this);
                // The last swatch of each colour gets the 14-pixel bottom margin, which separates
                // the colour groups.
                if(j==swatchCount-1)
                    ll.addView(tv, lp2);
                else
                    ll.addView(tv, lp);
            }             
        }        
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On round screens, pads the scroll view on every side by a sixth of the face bitmap's
        // width.
        if(MyWatchFace.isRound)
        {
            ScrollView v = (ScrollView) findViewById(R.id.root);
            int pad =  MyWatchFace.faceBitmap.getWidth()/6;
            v.setPadding(pad, pad, pad, pad);
        }
    }
}
