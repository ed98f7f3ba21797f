/*
 * Lets the user set the subtitle text size, text color and background color. Each choice is stored
 * through SharedKit and shown at once on a sample text. onCreateView binds the views, setContent
 * fills the size spinner, applies the stored values and wires the listeners, and then the root
 * plays a zoom-in animation. Each color button shows its color as background with the inverted
 * color as text, swaps the two while focused, and opens a color picker on click.
 */
package com.pelribex.iptv.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelribex.iptv.R;
import com.pelribex.iptv.data.SharedKit;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Subtitle settings fragment.
 */
public class SubtitleSettingsFragment extends Fragment {

  private Spinner translateSize;
  private TextView translateColor, translateBackgroundColorBt, translateTextTest;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_subtitle_settings, container, false);
    
    translateSize = root.findViewById(R.id.general_ts);
    translateColor = root.findViewById(R.id.general_tc);
    translateBackgroundColorBt = root.findViewById(R.id.general_tbc);
    translateTextTest = root.findViewById(R.id.translate_test);
    
    setContent();
    
    root.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in));
    
    return root;
  }
  
  private void setContent() {
    Context mContext = getContext();
    
    //translate size
    List<String> arrayList = new ArrayList<>();
    // Sizes 16 to 60 in steps of 2 make 23 entries. They are kept as strings so the stored size
    // can be matched by text.
    for (int item = 16; item < 61; item = item + 2)
      arrayList.add(item + "");
    
    ArrayAdapter<String> adapterTS =
        new ArrayAdapter<>(mContext, R.layout.spinner_layout, arrayList);
    translateSize.setAdapter(adapterTS);
    translateTextTest.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedKit.getTranslateSize(mContext));
    translateTextTest.setTextColor(SharedKit.getTranslateColor(mContext));
    translateTextTest.setBackgroundColor(SharedKit.getTranslateBackgroundColor(mContext));
    
    // The stored size is truncated to int before lookup. For example, 17.5 becomes "17", which is
    // not in the list, so the position is -1 and the first entry, 16, is selected instead.
    int postion = adapterTS.getPosition((int) SharedKit.getTranslateSize(mContext) + "");
    if (postion > -1)
      translateSize.setSelection(postion);
    else
      translateSize.setSelection(0);
    
    //translate color
    translateColor.setBackgroundColor(SharedKit.getTranslateColor(mContext));
    translateBackgroundColorBt.setBackgroundColor(SharedKit.getTranslateBackgroundColor(mContext));
    
    translateColor.setTextColor(invertColor(SharedKit.getTranslateColor(mContext)));
    translateBackgroundColorBt.setTextColor(invertColor(SharedKit.getTranslateBackgroundColor(mContext)));
    
    //set functionality
    translateSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Saves the chosen size and applies it in sp to the sample text, so the preview matches
        // the stored value.
        String selectedSize = adapterTS.getItem(i);
        float size = Float.parseFloat(selectedSize);
        SharedKit.setTranslateSize(mContext, size);
        translateTextTest.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
      }
      
      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
        
      }
    });
    
    // The lambda's view is the clicked button. The picker opens at the stored color, and on OK the
    // color is saved, set as the button background and sample text color, and inverted for the
    // button text.
    translateColor.setOnClickListener(view -> colorDialog(
        SharedKit.getTranslateColor(mContext),
        (DialogInterface dialog, int selectedColor, Integer[] allColors) -> {
          SharedKit.setTranslateColor(mContext, selectedColor);
          view.setBackgroundColor(selectedColor);
          translateTextTest.setTextColor(selectedColor);
          translateColor.setTextColor(invertColor(selectedColor));
        }));
    
    // Same flow for the background color, except that the sample text's background changes instead
    // of its text color.
    translateBackgroundColorBt.setOnClickListener(view -> colorDialog(
        SharedKit.getTranslateBackgroundColor(mContext),
        (DialogInterface dialog, int selectedColor, Integer[] allColors) -> {
          SharedKit.setTranslateBackgroundColor(mContext, selectedColor);
          view.setBackgroundColor(selectedColor);
          translateTextTest.setBackgroundColor(selectedColor);
          translateBackgroundColorBt.setTextColor(invertColor(selectedColor));
        }));
    
    // Focus swaps background and text colors to mark the focused button. The stored color is read
    // on each change, so it reflects the latest pick.
    translateColor.setOnFocusChangeListener((v, hasFocus) -> {
      int color = SharedKit.getTranslateColor(mContext);
      TextView btn = (TextView) v;
      if (hasFocus) {
        btn.setBackgroundColor(invertColor(color));
        btn.setTextColor(color);
      } else {
        btn.setBackgroundColor(color);
        btn.setTextColor(invertColor(color));
      }
    });
    
    translateBackgroundColorBt.setOnFocusChangeListener((v, hasFocus) -> {
      int color = SharedKit.getTranslateBackgroundColor(mContext);
      TextView btn = (TextView) v;
      if (hasFocus) {
        btn.setBackgroundColor(invertColor(color));
        btn.setTextColor(color);
      } else {
        btn.setBackgroundColor(color);
        btn.setTextColor(invertColor(color));
      }
    });
    
  }
  
  /**
   * Keeps alpha and flips each color channel, e.g. 0xFF102030 becomes 0xFFEFDFCF, giving text that
   * contrasts with a background of the original color.
   */
  private int invertColor(int color) {
    int alpha = Color.alpha(color);
    int red = Color.red(color);
    int blue = Color.blue(color);
    int green = Color.green(color);
    
    blue = ~blue & 0xff;
    red = ~red & 0xff;
    green = ~green & 0xff;
    return Color.argb(alpha, red, green, blue);
  }
  
  /**
   * Builds a flower-wheel picker at the given initial color; OK passes the chosen color to
   * clickListener, and cancel does nothing.
   */
  private void colorDialog(int color, ColorPickerClickListener clickListener) {
    ColorPickerDialogBuilder
        .with(getContext())
        .setTitle("Choose color")
        .initialColor(color)
        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
        .density(12)
        .setPositiveButton("ok", clickListener)
        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
          
          }
        })
        .build()
        .show();
  }
}
