/*
 * Checks the shared custom views under Robolectric: the text classes load their own typefaces, the
 * pager moves only while scrolling is on, the item view draws its children only after it has a
 * bitmap and clips the part of that bitmap under itself, and the square image view copies its
 * measured height into its width. Each test builds views on the application context or on a set-up
 * Activity. Where sizes matter, it measures and lays them out by hand, and it idles the main
 * looper before reading state the views update in posted work.
 */
package com.melnerix.icontrolcenterios14.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melnerix.icontrolcenterios14.view.melnerix.base.ImageBackgroundItemView;
import com.melnerix.icontrolcenterios14.view.textview.TextViewBold;
import com.melnerix.icontrolcenterios14.view.textview.TextViewLight;
import com.melnerix.icontrolcenterios14.view.textview.TextViewRegular;
import com.melnerix.icontrolcenterios14.view.textview.TextViewSemiBold;
import com.melnerix.icontrolcenterios14.view.textview.TextViewThin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textClassesSetTheirAssetFonts() {
        // An empty attribute set runs each two-argument constructor with no XML attributes, so any
        // font seen comes from the class itself.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        TextView[] views = {new TextViewBold(context, attrs), new TextViewLight(context, attrs),
                new TextViewRegular(context, attrs), new TextViewSemiBold(context, attrs),
                new TextViewThin(context, attrs), new EditTextMedium(context, attrs)};
        for (TextView view : views) {
            // The class name is the failure message. The check passes for any typeface other than
            // the default instance, so it proves a font was set, not which one.
            assertNotEquals(view.getClass().getSimpleName(), Typeface.DEFAULT, view.getTypeface());
        }
    }

    @Test
    public void viewpagerPagesOnlyWhileScrollingIsOn() {
        // setup() takes the Activity through create, start and resume, which gives it a window for
        // the pager to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewpager pager = new CustomViewpager(activity);
        // ViewPager makes its pages only while attached to a window.
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Two pages, so a single left swipe can move from page 0 to page 1 and no further.
                return 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity is the match.
                return view == object;
            }
        });
        // An exact 1000 x 1000 size makes swipeLeft's step 100 px.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 1000);

        pager.setCanScroll(false);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());
        // Nor when the swipe starts on a page that takes touches, which the pager would take from it.
        pager.getChildAt(0).setClickable(true);
        swipeLeft(pager);
        // The scroll offset, read after the looper has idled, is zero when the pager kept page 0
        // in place.
        assertEquals(0, pager.getScrollX());

        // The same swipe now has to land on page 1.
        pager.setCanScroll(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Drags from 90% to 10% of the width at mid-height. For a 1000 px view the moves go to 800,
     * 700 ... 100 px, 10 ms apart, and the up comes at 100 ms, far past the touch slop.
     */
    private static void swipeLeft(View view) {
        // Every event shares one down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        float step = view.getWidth() / 10f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 9 * step, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, (9 - i) * step, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, step, y, 0));
        // Lets the pager's settle scroll and any posted work finish before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void itemViewDrawsItsChildrenOnlyOnceItHasABitmap() {
        ImageBackgroundItemView itemView = new ImageBackgroundItemView(context);
        // A one-element array, so the anonymous child can record that it drew.
        boolean[] drawn = {false};
        View child = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawn[0] = true;
            }
        };
        itemView.addView(child, new ViewGroup.LayoutParams(100, 100));
        itemView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        itemView.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        // With no bitmap set, drawing must not reach the child.
        itemView.draw(canvas);
        assertFalse(drawn[0]);

        itemView.setBitmap(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        itemView.draw(canvas);
        assertTrue(drawn[0]);
    }

    @Test
    public void itemViewTakesTheSliceOfTheBitmapUnderItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        ImageBackgroundItemView itemView = new ImageBackgroundItemView(activity);
        // The view measures its position against itself.
        itemView.setItemView(itemView);
        itemView.setBitmap(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(160, 160);
        // Puts the 160 px view at x 80, so it spans 80 to 240 on the screen.
        params.leftMargin = 80;
        screen.addView(itemView, params);
        activity.setContentView(screen);
        // Runs the layout pass in which the view works out its clip.
        ShadowLooper.idleMainLooper();
        // The expected edges are the view's edges, 80 and 240, each divided by 8.
        assertEquals(10, itemView.clipRect.left);
        assertEquals(30, itemView.clipRect.right);
    }

    @Test
    public void squareImageViewIsAsWideAsItsMeasuredHeight() {
        SquareImageView view = new SquareImageView(context);
        view.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // Width is forced to 300, while height may shrink to the 40 px image.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(40, view.getMeasuredHeightAndState());
        // The width follows the height, 40, not the exact 300 asked for. Reading the value with
        // its state also checks that no too-small flag is set.
        assertEquals(40, view.getMeasuredWidthAndState());
    }
}
