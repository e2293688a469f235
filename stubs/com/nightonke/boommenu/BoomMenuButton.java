// Stand-in for the unserved BoomMenu library's BoomMenuButton: a button that opens its sub-buttons
// (icon and text each) in a popup, and closes them when one is tapped or on a tap outside.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nightonke.boommenu.Types.BoomType;
import com.nightonke.boommenu.Types.ButtonType;
import com.nightonke.boommenu.Types.PlaceType;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's BoomMenuButton is a layout, but this one is a Button, labelled "Menu" when no text
 * is set. The ButtonType, BoomType and PlaceType given to the Builder are stored but never read,
 * so every menu opens as the same dropdown list. attrs go only to Button, so the library's own XML
 * attributes have no effect.
 */
public class BoomMenuButton extends Button {

    public interface OnSubButtonClickListener {
        void onClick(int buttonIndex);
    }

    private Builder builder;
    private OnSubButtonClickListener listener;
    private PopupWindow popup;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Menu");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    public void setOnSubButtonClickListener(OnSubButtonClickListener listener) {
        this.listener = listener;
    }

    private void open() {
        if (builder == null) return;
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = Util.getInstance().dp2px(12);
        for (int i = 0; i < builder.icons.size(); i++) {
            final int index = i;
            TextView sub = new TextView(getContext());
            sub.setText(builder.texts.get(i));
            sub.setTextColor(builder.textColor);
            sub.setGravity(Gravity.CENTER_VERTICAL);
            sub.setCompoundDrawablesWithIntrinsicBounds(builder.icons.get(i), null, null, null);
            sub.setCompoundDrawablePadding(pad);
            sub.setPadding(pad, pad, pad, pad);
            int[] colors = builder.colors.get(i);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colors[0]));
            background.addState(new int[0], new ColorDrawable(colors[1]));
            sub.setBackground(background);
            sub.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) listener.onClick(index);
                }
            });
            column.addView(sub, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popup = new PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(this);
    }

    public static class Builder {
        private final List<Drawable> icons = new ArrayList<>();
        private final List<int[]> colors = new ArrayList<>();
        private final List<String> texts = new ArrayList<>();
        private int textColor;
        // Recorded only: the stand-in always opens its sub-buttons as one plain list under the button.
        private int shadowX, shadowY;
        private ButtonType buttonType;
        private BoomType boomType;
        private PlaceType placeType;

        /** colors holds {pressed, normal}. */
        public Builder addSubButton(Drawable icon, int[] colors, String text) {
            icons.add(icon);
            this.colors.add(colors);
            texts.add(text);
            return this;
        }

        public Builder button(ButtonType type) {
            buttonType = type;
            return this;
        }

        public Builder boom(BoomType type) {
            boomType = type;
            return this;
        }

        public Builder place(PlaceType type) {
            placeType = type;
            return this;
        }

        public Builder subButtonTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder subButtonsShadow(int x, int y) {
            shadowX = x;
            shadowY = y;
            return this;
        }

        public void init(BoomMenuButton button) {
            button.builder = this;
        }
    }
}
