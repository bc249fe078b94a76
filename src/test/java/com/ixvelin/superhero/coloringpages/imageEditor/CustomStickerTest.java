/*
 * Robolectric tests that pin down how a CustomSticker places itself, moves, scales, rotates and
 * reports drop and delete to its listeners. Each test adds stickers to a 600 by 500 RelativeLayout
 * that sits offset from the screen origin, then feeds raw touch events to the sticker or one of
 * its four corner handles. Results are read back through the sticker's position, size and rotation
 * getters, so the expected numbers follow the parent's bounds and the one-percent scale step.
 */
package com.ixvelin.superhero.coloringpages.imageEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvelin.superhero.coloringpages.MyConstant;
import com.ixvelin.superhero.coloringpages.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomStickerTest {
    /**
     * A platform drawable resource, so the tests need no app images.
     */
    static final int STAR = android.R.drawable.star_big_on;
    Activity activity;
    RelativeLayout parent;
    /**
     * Shared across every sticker a test creates, in call order, so one list can show that each
     * sticker reported exactly once and with its own index.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RelativeLayout(activity);
        // The 600 by 500 bounds are what the edge checks in the move and growth tests are measured
        // against.
        FrameLayout.LayoutParams belowBar = new FrameLayout.LayoutParams(600, 500);
        belowBar.setMargins(30, 60, 0, 0); // the parent stands off the screen's origin, as under a toolbar
        activity.setContentView(parent, belowBar);
    }

    /**
     * Registers a listener that writes "drop i" or "delete i" into events, where i is the index
     * the sticker passes.
     */
    private CustomSticker listen(CustomSticker sticker) {
        sticker.addOnEventChangeListener(new CustomSticker.OnEventChangeListener() {
            public void onDrop(int indexOfChild) { events.add("drop " + indexOfChild); }
            public void onDelete(int indexOfChild) { events.add("delete " + indexOfChild); }
        });
        return sticker;
    }

    private CustomSticker add(CustomSticker sticker) {
        parent.addView(listen(sticker));
        // Runs the main looper's queued work, including layout, so getWidth, handle bounds and
        // isShown hold real values when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return sticker;
    }

    /** A new sticker and one restored where a new one stands, so both constructors' handlers run. */
    private CustomSticker[] both() {
        // Added in this order, the new sticker becomes child 0 and the restored one child 1, which
        // the drop and delete tests expect.
        return new CustomSticker[] {add(new CustomSticker(activity, 200, STAR)),
                add(new CustomSticker(activity, 200, STAR, new Point(0, 100), 0))};
    }

    private static void touch(View view, int action, int rawX, int rawY) {
        // The same x and y are used as the event's position; rotateTo passes screen coordinates,
        // which include the parent's offset.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, int[] from, int[] to) {
        touch(view, MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(view, MotionEvent.ACTION_MOVE, to[0], to[1]);
    }

    private static int[] at(int x, int y) { return new int[] {x, y}; }

    /** Drags the rotate handle to the finger offset (dx, dy) from the sticker's centre on screen. */
    private static void rotateTo(CustomSticker s, int dx, int dy) {
        int[] parentOnScreen = new int[2];
        ((View) s.getParent()).getLocationOnScreen(parentOnScreen);
        int cx = parentOnScreen[0] + s.getPoints().x + s.getSize() / 2;
        int cy = parentOnScreen[1] + s.getPoints().y + s.getSize() / 2;
        // The down point, 50 below the centre, has no effect on the expected angles; only the move
        // point's offset from the centre sets the rotation.
        drag(s.findViewById(R.id.rotate), at(cx, cy + 50), at(cx + dx, cy + dy));
    }

    private static void assertStands(CustomSticker s, int left, int top, int size) {
        assertEquals(new Point(left, top), s.getPoints());
        assertEquals(size, s.getSize());
    }

    @Test
    public void placeShowsImageAndHandlesOnCorners() {
        CustomSticker s = add(new CustomSticker(activity, 200, STAR));
        // A new sticker is expected at left 0, top 100 with the size given.
        assertStands(s, 0, 100, 200);
        assertEquals(200, s.getWidth());
        assertEquals(200, s.getHeight());
        assertTrue(((ImageView) s.findViewById(R.id.sticker_image)).getDrawable() instanceof BitmapDrawable);
        // Each row holds a handle id and its expected corner: 0 means the left or top edge at 0,
        // and 200 means the right or bottom edge at 200.
        int[][] corners = {{R.id.del, 0, 0}, {R.id.drop, 200, 0}, {R.id.rotate, 0, 200}, {R.id.scale, 200, 200}};
        for (int[] c : corners) {
            View handle = s.findViewById(c[0]);
            assertTrue(handle.isShown());
            assertEquals(c[1], c[1] == 0 ? handle.getLeft() : handle.getRight());
            assertEquals(c[2], c[2] == 0 ? handle.getTop() : handle.getBottom());
        }
    }

    @Test
    public void restoreStandsAtPointRotated() {
        CustomSticker s = add(new CustomSticker(activity, 150, STAR, new Point(120, 80), 150));
        assertStands(s, 120, 80, 150);
        assertEquals(150, s.getRotation(), 0);
        // At 150 degrees a down-right drag shrinks by one percent, 150 to 148, and the centre
        // holds, so left and top each move by 1.
        drag(s.findViewById(R.id.scale), at(300, 300), at(310, 310)); // shrinks at this angle
        assertStands(s, 121, 81, 148);
    }

    @Test
    public void dragMovesKeepingGrabOffset() {
        for (CustomSticker s : both()) {
            // The grab point moves from (50,150) to (150,250), a shift of (100,100), so the
            // sticker at (0,100) ends at (100,200).
            drag(s, at(50, 150), at(150, 250));
            assertStands(s, 100, 200, 200);
        }
    }

    @Test
    public void moveStopsPerAxisAtParentEdges() {
        for (CustomSticker s : both()) {
            drag(s, at(50, 150), at(550, 200)); // x past the right edge: only y moves
            assertStands(s, 0, 150, 200);
            drag(s, at(50, 200), at(150, 50)); // top margin 0 is not strictly inside: only x moves
            assertStands(s, 100, 150, 200);
            // 400 plus the 200 width equals the parent's 600 width, so x is rejected while y still
            // moves by 10.
            drag(s, at(150, 200), at(450, 210)); // left margin 400 would touch the right edge
            assertStands(s, 100, 160, 200);
        }
    }

    @Test
    public void scaleHandleStepsOnePercentAroundCentre() {
        for (CustomSticker s : both()) {
            drag(s, at(50, 150), at(150, 150));
            View scale = s.findViewById(R.id.scale);
            // The stickers now stand at (100,100); one percent of 200 adds 2, and the centre stays
            // fixed, so left and top each drop by 1.
            drag(scale, at(300, 300), at(310, 310));
            assertStands(s, 99, 99, 202);
            // A drag up-left reverses the step, and 202 is expected to return exactly to 200 at
            // (100,100).
            drag(scale, at(310, 310), at(305, 305));
            assertStands(s, 100, 100, 200);
        }
    }

    @Test
    public void scaleDirectionFlipsWithAngleBucket() {
        // Finger offsets for the rotate handle, and whether a down-right scale drag then grows:
        // scalePosDegree 180, about 264, -45 and -90.
        int[][] cases = {{0, -100, 1}, {100, -10, 0}, {100, 100, 0}, {100, 0, 0}};
        for (CustomSticker s : both()) {
            drag(s, at(50, 150), at(150, 150));
            for (int[] c : cases) {
                rotateTo(s, c[0], c[1]);
                int before = s.getSize();
                drag(s.findViewById(R.id.scale), at(300, 300), at(310, 310));
                // The drag keeps the same direction each time, so only the rotation set just
                // before decides whether the size grows or shrinks.
                assertTrue(c[2] == 1 ? s.getSize() > before : s.getSize() < before);
            }
        }
    }

    @Test
    public void rotateHandleGivesFingerAngleLess135() {
        for (CustomSticker s : both()) {
            // A finger straight below the centre gives atan2 90, and 90 less 135 is -45.
            rotateTo(s, 0, 100); // atan2 90
            assertEquals(-45, s.getRotation(), 0.01);
            rotateTo(s, 0, -100); // atan2 -90, read as 270
            // getCurrentAngle must equal the view's rotation, since readBack passes it to the
            // restoring constructor.
            assertEquals(135, s.getRotation(), 0.01);
            assertEquals(135, s.getCurrentAngle(), 0.01);
        }
    }

    @Test
    public void growthOnlyAwayFromZeroMarginsAndInsideParent() {
        CustomSticker fresh = add(new CustomSticker(activity, 200, STAR));
        // The sticker stays at size 200 on left margin 0.
        fresh.zoomInSticker(); // left margin 0, and no touch has come before
        assertStands(fresh, 0, 100, 200);
        CustomSticker fits = add(new CustomSticker(activity, 200, STAR, new Point(398, 298), 0));
        fits.zoomInSticker(); // reaches the right and bottom edges exactly
        // From (398,298) one step gives 202 at (397,297), the largest start that still grows,
        // while 399 across or 299 down leaves the size at 200.
        assertStands(fits, 397, 297, 202);
        CustomSticker right = add(new CustomSticker(activity, 200, STAR, new Point(399, 100), 0));
        right.zoomInSticker();
        assertStands(right, 399, 100, 200);
        CustomSticker bottom = add(new CustomSticker(activity, 200, STAR, new Point(100, 299), 0));
        bottom.zoomInSticker();
        assertStands(bottom, 100, 299, 200);
    }

    @Test
    public void shrinkStopsAtStickerSize() {
        CustomSticker one = add(new CustomSticker(activity, MyConstant.STICKER_SIZE, STAR, new Point(100, 100), 0));
        one.zoomOutSticker();
        one.zoomOutSticker();
        // Both shrink calls stop at the floor rather than going below it.
        assertStands(one, 100, 100, MyConstant.STICKER_SIZE);
        one.zoomInSticker(); // the floor kept the scale factor too, so this grows
        // From 100, one percent up gives 101.
        assertEquals(101, one.getSize());
        CustomSticker two = add(new CustomSticker(activity, MyConstant.STICKER_SIZE, STAR, new Point(100, 100), 0));
        two.zoomOutStickerTwo();
        two.zoomOutStickerTwo();
        assertStands(two, 100, 100, MyConstant.STICKER_SIZE);
        two.zoomInSticker();
        assertEquals(101, two.getSize());
        CustomSticker big = add(new CustomSticker(activity, 200, STAR, new Point(100, 100), 0));
        big.zoomOutStickerTwo();
        // Above the floor, zoomOutStickerTwo takes the same one-percent step as scaling, 200 to
        // 198 around a fixed centre.
        assertStands(big, 101, 101, 198);
    }

    @Test
    public void dropReportsIndexOnce() {
        for (CustomSticker s : both()) {
            touch(s.findViewById(R.id.drop), MotionEvent.ACTION_DOWN, 190, 110);
            // The repeated touch must add no second event; drop reports once per sticker.
            touch(s.findViewById(R.id.drop), MotionEvent.ACTION_DOWN, 190, 110);
        }
        assertEquals(List.of("drop 0", "drop 1"), events);
        // A sticker with no parent has no index, so dropSticker must report nothing.
        listen(new CustomSticker(activity, 200, STAR)).dropSticker(); // detached
        assertEquals(2, events.size());
    }

    @Test
    public void deleteClickReportsIndexOnce() {
        for (CustomSticker s : both()) {
            s.findViewById(R.id.del).performClick();
            // A second click must add no event, so delete is reported once per sticker.
            s.findViewById(R.id.del).performClick();
        }
        assertEquals(List.of("delete 0", "delete 1"), events);
    }

    @Test
    public void readBackRestoresTheSameSticker() {
        CustomSticker s = add(new CustomSticker(activity, 200, STAR));
        drag(s, at(50, 150), at(150, 150));
        drag(s.findViewById(R.id.scale), at(300, 300), at(310, 310));
        rotateTo(s, 0, 100);
        // Feeds every getter back into the restoring constructor; the copy must match the moved,
        // scaled and rotated original.
        CustomSticker copy = add(new CustomSticker(activity, s.getSize(), s.getDrawableId(), s.getPoints(), s.getCurrentAngle()));
        assertStands(copy, 99, 99, 202);
        assertEquals(-45, copy.getRotation(), 0.01);
        // getBitmap must return the same Bitmap object the image view shows, not a copy.
        assertSame(((BitmapDrawable) ((ImageView) s.findViewById(R.id.sticker_image)).getDrawable()).getBitmap(), s.getBitmap());
        assertEquals(STAR, copy.getDrawableId());
    }
}
