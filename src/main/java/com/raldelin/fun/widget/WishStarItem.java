/*
 * Shows a rating as five star images. init inflates the layout into this view and keeps the five
 * stars in order in starArray. setStar turns a text rating into a whole number of stars from 0 to
 * 5 and marks that many stars, counting from the first, as selected.
 */
package com.raldelin.fun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldelin.fun.R;

public class WishStarItem extends LinearLayout {
    private ImageView star1, star2, star3, star4, star5;
    /**
     * Index i holds star number i+1, so the first n entries are the first n stars.
     */
    private ImageView[] starArray;

    public WishStarItem(Context context) {
        super(context);
        init();
    }

    public WishStarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WishStarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor calls this. Inflating with attachToRoot true adds the stars as
        // children of this view, which is why findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_wish_star, this, true);
        star1 = findViewById(R.id.item_wish_star_1);
        star2 = findViewById(R.id.item_wish_star_2);
        star3 = findViewById(R.id.item_wish_star_3);
        star4 = findViewById(R.id.item_wish_star_4);
        star5 = findViewById(R.id.item_wish_star_5);
        starArray = new ImageView[]{star1, star2, star3, star4, star5};
    }

    /**
     * The rating is rounded down and capped between 0 and 5. "3.7" gives 3 selected stars, "0.9"
     * or "-2" gives 0, "7" gives 5, and text that Float.valueOf rejects gives 0.
     */
    public void setStar(String star1) {
        float f = 0;
        try {
            f = Float.valueOf(star1);
        } catch (NumberFormatException e) {
            // unparsable ratings count as zero stars
        }

        // All stars are cleared first, so a lower rating after a higher one leaves no stars
        // selected from before.
        for (ImageView imageView : starArray) {
            imageView.setSelected(false);
        }
        float temp;
        if (f < 1) temp = 0;
        else if (f < 2) temp = 1;
        else if (f < 3) temp = 2;
        else if (f < 4) temp = 3;
        else if (f < 5) temp = 4;
        else temp = 5;
        for (int i = 0; i < temp; i++) {
            starArray[i].setSelected(true);
        }
    }
}
