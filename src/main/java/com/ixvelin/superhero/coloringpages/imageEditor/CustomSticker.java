/*
 * Provides a sticker view that can be dragged, rotated and resized. It inflates a layout holding
 * an image and four control buttons, and places itself inside a RelativeLayout parent only through
 * its own left and top margins. Touching the body drags it, the rotate button turns it around its
 * centre toward the finger, and the scale button grows or shrinks it by 1% per move event through
 * zoomInSticker and zoomOutSticker, which keep the centre fixed. Each rotation updates
 * scalePosDegree, which then decides whether a scale drag grows or shrinks. The drop and delete
 * buttons report the sticker's index in its parent to one registered listener, which is cleared
 * after a single report.
 */
package com.ixvelin.superhero.coloringpages.imageEditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvelin.superhero.coloringpages.MyConstant;
import com.ixvelin.superhero.coloringpages.R;

/**
 * Must be added to a RelativeLayout: the handlers cast getParent() to RelativeLayout, and all
 * placement goes through RelativeLayout.LayoutParams margins.
 */
public class CustomSticker extends RelativeLayout {
    ImageButton btnDelete, btnRotation, btnScale, btnDrop;
    RelativeLayout.LayoutParams layoutParams;
    RelativeLayout layBg, layGroup;
    /**
     * dx and dy hold the last finger offset from the pivot. scaleFactor is the product of all
     * applied 1% steps, so the side in pixels is stickerSize times scaleFactor, truncated to an
     * int.
     */
    float dx, dy, scaleFactor = 1;
    /**
     * basex/basey are the finger-to-margin offset fixed when a drag starts. pivx/pivy are the
     * on-screen centre fixed when a rotation starts, and sPrevX/sPrevY the previous scale-button
     * touch. prevSize is the side last applied, against which each resize measures its change.
     */
    int basex, basey, pivx, pivy, sPrevX, sPrevY, stickerSize, prevSize, drawableId;
    ImageView image;
    private OnEventChangeListener onEventChangeListener;
    public LayoutInflater mInflater;
    /**
     * currentDegree is the applied rotation. scalePosDegree is set to currentDegree + 45 on every
     * rotation and in the second constructor, and is read only by the scale handler.
     */
    float  currentDegree = 0, scalePosDegree = 0;
    Context ctx;

    /**
     * Receives the sticker's index among its parent's children. CustomSticker drops the listener
     * after its first call, so it must be registered again to hear another event.
     */
    public interface OnEventChangeListener {

        void onDrop(int indexOfChild);
        void onDelete(int indexOfChild);
    }

    /**
     * Starts as a stickerSize square with no rotation, left margin 0 and top margin half the size.
     */
    public CustomSticker(final Context context, int stickerSize, final int drawableId) {
        super(context);
        ctx = context;
        layGroup = this;
        this.stickerSize = stickerSize;
        this.prevSize = stickerSize;
        this.drawableId = drawableId;
        this.basex = 0;
        this.basey = 0;
        this.pivx = 0;
        this.pivy = 0;
        mInflater=LayoutInflater.from(context);
        mInflater.inflate(R.layout.custom_sticker,this,true);

        btnDelete = findViewById(R.id.del);
        btnRotation = findViewById(R.id.rotate);
        btnScale = findViewById(R.id.scale);
        btnDrop = findViewById(R.id.drop);

        layoutParams = new RelativeLayout.LayoutParams(stickerSize, stickerSize);
        layoutParams.topMargin = (stickerSize) / 2;
        // set initial LayoutParams for the base Layout
        layGroup.setLayoutParams(layoutParams);

        image = findViewById(R.id.sticker_image);
        image.setImageResource(drawableId);


        // Dragging the body moves the sticker by changing its margins. Returning true keeps the
        // whole gesture, so MOVE events keep arriving after DOWN.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        layGroup.invalidate();
                        layGroup.performClick();
                        // Stores where the finger sits relative to the current margins, so the
                        // sticker follows the finger without jumping its corner to it.
                        basex = (int) (event.getRawX() - layoutParams.leftMargin);
                        basey = (int) (event.getRawY() - layoutParams.topMargin);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        Log.d("dsds", "moving");
                        int newLeftMargin = moveX - basex;
                        int newTopMargin = moveY - basey;
                        layBg = (RelativeLayout) getParent();

                        // Each axis is accepted only if it stays strictly inside the parent;
                        // otherwise that axis keeps its old margin. Example: in a 1000-wide parent
                        // with a 200-wide sticker, only left margins 1 through 799 are taken.
                        if(newLeftMargin > 0 && newLeftMargin < (layBg.getWidth() - layGroup.getWidth()))
                            layoutParams.leftMargin = moveX - basex;
                        if(newTopMargin > 0 && newTopMargin < (layBg.getHeight() - layGroup.getHeight()))
                            layoutParams.topMargin = moveY - basey;
                        layGroup.setLayoutParams(layoutParams);
                        break;
                }
                return true;
            }
        });

        // Resizes by the direction of each small move. Which direction grows depends on
        // scalePosDegree, which follows the sticker's rotation.
        btnScale.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        layGroup.invalidate();
                        layGroup.performClick();
                        sPrevX = (int) event.getRawX();
                        sPrevY = (int) event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:

                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        layBg = (RelativeLayout) getParent();

                        // scalePosDegree falls in [-90, 270) here. In [0, 180] a drag that moves
                        // down zooms in and one that moves up zooms out. In [-90, 0] and (180,
                        // 270] that is reversed.
                        if((scalePosDegree >= 0) && (scalePosDegree <= 90) ){
                            // Only diagonal moves act. If x or y equals the previous value, no
                            // branch matches and the size stays the same. For example, a move from
                            // (100,100) to (100,110) does nothing.
                            if(moveX > sPrevX && moveY > sPrevY){
                                //bottom right
                                zoomInSticker();
                            }else if( moveX > sPrevX && moveY < sPrevY){
                                //top right
                                zoomOutSticker();
                            } else if( moveX < sPrevX && moveY > sPrevY){
                                //bottom left
                                zoomInSticker();
                            } else if(moveX < sPrevX && moveY < sPrevY){
                                //top left
                                zoomOutSticker();
                            }
                        } else if((scalePosDegree > 90) && (scalePosDegree <= 180) ){
                            if( moveX < sPrevX && moveY > sPrevY){
                                //bottom left
                                zoomInSticker();
                            } else if(moveX < sPrevX && moveY < sPrevY){
                                //top left
                                zoomOutSticker();
                            } else if(moveX > sPrevX && moveY > sPrevY){
                                //bottom right
                                zoomInSticker();
                            } else if(moveX > sPrevX && moveY < sPrevY){
                                //top right
                                zoomOutSticker();
                            }
                        } else if((scalePosDegree > 180) && (scalePosDegree <= 270) ){
                            if( moveX < sPrevX && moveY < sPrevY){
                                //top left
                                zoomInSticker();
                            } else if(moveX < sPrevX && moveY > sPrevY){
                                //bottom left
                                zoomOutSticker();
                            } else if(moveX > sPrevX && moveY < sPrevY){
                                //top right
                                zoomInSticker();
                            } else if(moveX > sPrevX && moveY > sPrevY){
                                //bottom right
                                zoomOutSticker();
                            }
                        } else if(scalePosDegree >= -90 && scalePosDegree <= 0){
                            if( moveX > sPrevX && moveY < sPrevY){
                                //top right
                                zoomInSticker();
                            } else if(moveX > sPrevX && moveY > sPrevY){
                                //bottom right
                                zoomOutSticker();
                            } else if(moveX < sPrevX && moveY < sPrevY){
                                //top left
                                zoomInSticker();
                            } else if(moveX < sPrevX && moveY > sPrevY){
                                //bottom left
                                zoomOutSticker();
                            }
                        }


                        layGroup.setLayoutParams(layoutParams);
                        // The previous point is replaced on every move, so each event's direction
                        // is judged against the last event, not against where the drag began.
                        sPrevX = moveX;
                        sPrevY = moveY;
                        break;
                }
                return true;
            }
        });

        // Turns the sticker so that it follows the finger's angle around the sticker centre
        // captured on press.
        btnRotation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        layGroup.invalidate();
                        layGroup.performClick();
                        Log.d("dsds", "rotating");
                        // The pivot is the sticker centre on screen, like the raw finger position:
                        // the parent's screen position, the margins and the unrotated layout size.
                        int[] parentOnScreen = new int[2];
                        ((View) getParent()).getLocationOnScreen(parentOnScreen);
                        // View.setRotation turns around the view's centre by default, so this
                        // pivot matches the point the sticker actually rotates about.
                        pivx = parentOnScreen[0] + layoutParams.leftMargin + (layoutParams.width / 2);
                        pivy = parentOnScreen[1] + layoutParams.topMargin + (layoutParams.height / 2);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        dx = moveX - pivx;
                        dy = moveY - pivy;
                        // getAngle gives [0, 360), so after subtracting 135 the rotation lies in
                        // [-135, 225). Example: a finger straight below the centre (dx 0, dy 100)
                        // gives 90, then -45 degrees, and scalePosDegree becomes 0.
                        currentDegree = getAngle(dx, dy);
                        currentDegree = currentDegree - 135;
                        if(currentDegree >= 360){
                            currentDegree = currentDegree % 360;
                        }
                        Log.d("dsds", "currentDegree: " + currentDegree);
                        // Keeps scalePosDegree in [-90, 270), which the scale handler's four
                        // ranges cover.
                        scalePosDegree = currentDegree + 45;
                        layBg = (RelativeLayout) getParent();

                        layGroup.setRotation(currentDegree);
                        layGroup.setLayoutParams(layoutParams);

                        break;
                }
                return true;
            }
        });

        // Acts on the press itself: getAction is compared unmasked, so only a first-finger
        // ACTION_DOWN triggers the drop.
        btnDrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    Log.d("dsds", "worked");
                    dropSticker();
                }

                return true;
            }
        });

        // Reports this sticker's position in the parent. Nothing is reported if the sticker has no
        // parent.
        btnDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                layBg = (RelativeLayout) getParent();
                if (layBg != null) {
                    onDelete(layBg.indexOfChild(layGroup));
                }
            }
        });
    }

    /**
     * Takes a position, size and angle of the kind getPoints, getSize and getCurrentAngle return.
     * scaleFactor starts again at 1, so later zooms scale relative to the stickerSize passed here.
     */
    public CustomSticker(final Context context, int stickerSize, final int drawableId, Point point, float currentDegree) {
        super(context);
        ctx = context;
        layGroup = this;
        this.stickerSize = stickerSize;
        this.prevSize = stickerSize;
        this.drawableId = drawableId;
        this.currentDegree = currentDegree;
        // Gives the scale handler the same quadrant as it would have after a live rotation to this
        // angle.
        this.scalePosDegree = currentDegree + 45;
        this.basex = 0;
        this.basey = 0;
        this.pivx = 0;
        this.pivy = 0;
        mInflater=LayoutInflater.from(context);
        mInflater.inflate(R.layout.custom_sticker,this,true);

        btnDelete = findViewById(R.id.del);
        btnRotation = findViewById(R.id.rotate);
        btnScale = findViewById(R.id.scale);
        btnDrop = findViewById(R.id.drop);

        layoutParams = new RelativeLayout.LayoutParams(stickerSize, stickerSize);
        // The point becomes the margins directly, which mirrors getPoints.
        layoutParams.leftMargin = point.x;
        layoutParams.topMargin = point.y;
        // set initial LayoutParams for the base Layout
        layGroup.setRotation(currentDegree);
        layGroup.setLayoutParams(layoutParams);

        image = findViewById(R.id.sticker_image);
        image.setImageResource(drawableId);


        // Same drag handling as in the first constructor: margins follow the finger, and each axis
        // is accepted only strictly inside the parent.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        layGroup.invalidate();
                        layGroup.performClick();
                        basex = (int) (event.getRawX() - layoutParams.leftMargin);
                        basey = (int) (event.getRawY() - layoutParams.topMargin);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        Log.d("dsds", "moving");
                        int newLeftMargin = moveX - basex;
                        int newTopMargin = moveY - basey;
                        layBg = (RelativeLayout) getParent();

                        if(newLeftMargin > 0 && newLeftMargin < (layBg.getWidth() - layGroup.getWidth()))
                            layoutParams.leftMargin = moveX - basex;
                        if(newTopMargin > 0 && newTopMargin < (layBg.getHeight() - layGroup.getHeight()))
                            layoutParams.topMargin = moveY - basey;
                        layGroup.setLayoutParams(layoutParams);
                        break;
                }
                return true;
            }
        });

        // Same direction-based resizing as in the first constructor, steered by scalePosDegree.
        btnScale.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        layGroup.invalidate();
                        layGroup.performClick();
                        sPrevX = (int) event.getRawX();
                        sPrevY = (int) event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:

                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        layBg = (RelativeLayout) getParent();

                        if((scalePosDegree >= 0) && (scalePosDegree <= 90) ){
                            if(moveX > sPrevX && moveY > sPrevY){
                                //bottom right
                                zoomInSticker();
                            }else if( moveX > sPrevX && moveY < sPrevY){
                                //top right
                                zoomOutSticker();
                            } else if( moveX < sPrevX && moveY > sPrevY){
                                //bottom left
                                zoomInSticker();
                            } else if(moveX < sPrevX && moveY < sPrevY){
                                //top left
                                zoomOutSticker();
                            }
                        } else if((scalePosDegree > 90) && (scalePosDegree <= 180) ){
                            if( moveX < sPrevX && moveY > sPrevY){
                                //bottom left
                                zoomInSticker();
                            } else if(moveX < sPrevX && moveY < sPrevY){
                                //top left
                                zoomOutSticker();
                            } else if(moveX > sPrevX && moveY > sPrevY){
                                //bottom right
                                zoomInSticker();
                            } else if(moveX > sPrevX && moveY < sPrevY){
                                //top right
                                zoomOutSticker();
                            }
                        } else if((scalePosDegree > 180) && (scalePosDegree <= 270) ){
                            if( moveX < sPrevX && moveY < sPrevY){
                                //top left
                                zoomInSticker();
                            } else if(moveX < sPrevX && moveY > sPrevY){
                                //bottom left
                                zoomOutSticker();
                            } else if(moveX > sPrevX && moveY < sPrevY){
                                //top right
                                zoomInSticker();
                            } else if(moveX > sPrevX && moveY > sPrevY){
                                //bottom right
                                zoomOutSticker();
                            }
                        } else if(scalePosDegree >= -90 && scalePosDegree <= 0){
                            if( moveX > sPrevX && moveY < sPrevY){
                                //top right
                                zoomInSticker();
                            } else if(moveX > sPrevX && moveY > sPrevY){
                                //bottom right
                                zoomOutSticker();
                            } else if(moveX < sPrevX && moveY < sPrevY){
                                //top left
                                zoomInSticker();
                            } else if(moveX < sPrevX && moveY > sPrevY){
                                //bottom left
                                zoomOutSticker();
                            }
                        }


                        layGroup.setLayoutParams(layoutParams);
                        sPrevX = moveX;
                        sPrevY = moveY;
                        break;
                }
                return true;
            }
        });

        // Same rotation handling as in the first constructor, using the on-screen centre captured
        // on press.
        btnRotation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        layGroup.invalidate();
                        layGroup.performClick();
                        Log.d("dsds", "rotating");
                        int[] parentOnScreen = new int[2];
                        ((View) getParent()).getLocationOnScreen(parentOnScreen);
                        pivx = parentOnScreen[0] + layoutParams.leftMargin + (layoutParams.width / 2);
                        pivy = parentOnScreen[1] + layoutParams.topMargin + (layoutParams.height / 2);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        dx = moveX - pivx;
                        dy = moveY - pivy;
                        // CustomSticker.this is needed because the constructor parameter
                        // currentDegree would otherwise shadow the field here.
                        CustomSticker.this.currentDegree = getAngle(dx, dy);
                        CustomSticker.this.currentDegree = CustomSticker.this.currentDegree - 135;
                        if(CustomSticker.this.currentDegree >= 360){
                            CustomSticker.this.currentDegree = CustomSticker.this.currentDegree % 360;
                        }
                        Log.d("dsds", "currentDegree: " + CustomSticker.this.currentDegree);
                        scalePosDegree = CustomSticker.this.currentDegree + 45;
                        layBg = (RelativeLayout) getParent();

                        layGroup.setRotation(CustomSticker.this.currentDegree);
                        layGroup.setLayoutParams(layoutParams);

                        break;
                }
                return true;
            }
        });

        // Triggers dropSticker on the press, as in the first constructor.
        btnDrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    Log.d("dsds", "worked");
                    dropSticker();
                }

                return true;
            }
        });

        // Passes this sticker's index in its parent to onDelete.
        btnDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                layBg = (RelativeLayout) getParent();
                onDelete(layBg.indexOfChild(layGroup));
            }
        });
    }

    /**
     * Returns a value in [-135, 225) after a rotation gesture. Otherwise it returns 0 or the angle
     * given to the second constructor.
     */
    public float getCurrentAngle(){
        return currentDegree;
    }
    /**
     * Math.atan2 returns (-180, 180]; negatives are shifted by 360 to give [0, 360). Because
     * screen y grows downward, angles increase clockwise. Example: x -1, y -1 gives -135, which
     * becomes 225.
     */
    public float getAngle(float x, float y) {

        float degreeAngle = (float) Math.toDegrees(Math.atan2(y, x));

        if ( degreeAngle < 0) {
            degreeAngle = 360 + degreeAngle;
        }
        return degreeAngle;
    }

    /**
     * Grows the sticker by 1% per call while it fits its parent.
     */
    public void zoomInSticker(){
        layBg = (RelativeLayout) getParent();

        // Tests the size one step larger without committing it. scaleFactor changes only if that
        // size fits.
        float newScale = scaleFactor * 1.01f;

        int bottomEdge = layoutParams.topMargin + (int)(stickerSize * newScale);
        int rightEdge = layoutParams.leftMargin+ (int)(stickerSize * newScale);
        // The new edges are measured from the current margins, before the sticker is recentred.
        // Both margins must also be strictly positive, so a sticker touching the parent's left or
        // top edge cannot grow. Example: parent 800 tall, topMargin 600, stickerSize 200 at scale
        // 1 gives a bottom edge of 802, so the sticker does not grow.
        if((bottomEdge <= layBg.getHeight()) && (rightEdge <= layBg.getWidth()) && (layoutParams.topMargin > 0) && (layoutParams.leftMargin > 0)){
            // Half the growth is taken off each margin so the centre stays put. Example:
            // stickerSize 200, prevSize 200, newScale 1.01 gives a side of 202 and a change of 1,
            // so both margins drop by 1.
            int changedInCenter = ((int) (stickerSize * newScale ) - prevSize) / 2;
            layoutParams.width = (int) (stickerSize * newScale);
            layoutParams.height = (int) (stickerSize * newScale);

            layoutParams.topMargin -= changedInCenter;
            layoutParams.leftMargin -= changedInCenter;

            prevSize = (int) (stickerSize * newScale);
            scaleFactor = scaleFactor * 1.01f;
        }

    }

    /**
     * Shrinks by 1% per call, but never below MyConstant.STICKER_SIZE pixels on a side, keeping
     * the centre fixed as in zoomInSticker. scaleFactor changes only when the shrink is applied.
     */
    public void zoomOutSticker(){
        // Tests the size one step smaller. A step is refused once the truncated side would fall
        // below MyConstant.STICKER_SIZE.
        float newScale = scaleFactor / 1.01f;
        if((int) (stickerSize * newScale) >= MyConstant.STICKER_SIZE){
            scaleFactor = newScale;
            // Here the change is negative and the margins grow by its size. Java's int division
            // truncates toward zero, so a shrink of 3 pixels moves each margin by 1. Example: 202
            // back to 200 gives -1, so both margins rise by 1.
            int changedInCenter = ((int) (stickerSize * scaleFactor ) - prevSize) / 2;
            layoutParams.width = (int) (stickerSize * scaleFactor);
            layoutParams.height = (int) (stickerSize * scaleFactor);

            layoutParams.topMargin -= changedInCenter;
            layoutParams.leftMargin -= changedInCenter;

            prevSize = (int) (stickerSize * scaleFactor);

        }

    }
    /**
     * Same size floor as zoomOutSticker. Here too scaleFactor is only reduced when the shrink is
     * applied.
     */
    public void zoomOutStickerTwo(){
        float newScale = scaleFactor / 1.01f;
        if((int) (stickerSize * newScale) >= MyConstant.STICKER_SIZE){
            // Uses the same arithmetic as zoomOutSticker, but with newScale before scaleFactor is
            // committed. Both methods leave the same state.
            int changedInCenter = ((int) (stickerSize * newScale ) - prevSize) / 2;
            layoutParams.width = (int) (stickerSize * newScale);
            layoutParams.height = (int) (stickerSize * newScale);

            layoutParams.topMargin -= changedInCenter;
            layoutParams.leftMargin -= changedInCenter;

            prevSize = (int) (stickerSize * newScale);
            scaleFactor = scaleFactor / 1.01f;
        }

    }

    /**
     * If the sticker has no parent, nothing is reported and the listener is kept.
     */
    public void dropSticker(){
        layGroup.invalidate();
        layGroup.performClick();
        layBg = (RelativeLayout) getParent();
        if (layBg != null) {
            onDrop(layBg.indexOfChild(layGroup));
        }
    }
    /**
     * Holds a single listener; a new registration replaces the old one.
     */
    public void addOnEventChangeListener(OnEventChangeListener onEventChangeListener){
        this.onEventChangeListener = onEventChangeListener;

    }
    /**
     * Clears the listener after notifying it. A drop or delete is reported at most once per
     * registration, and a later delete after a drop goes unheard.
     */
    public void onDrop(int indexOfChild ){
        if(onEventChangeListener != null ){
            onEventChangeListener.onDrop(indexOfChild);
            this.onEventChangeListener = null;
        }
    }

    /**
     * Same single-report rule as onDrop.
     */
    public void onDelete(int indexOfChild ){
        if(onEventChangeListener != null ){
            onEventChangeListener.onDelete(indexOfChild);
            this.onEventChangeListener = null;
        }
    }

    /**
     * Assumes the image resource yields a BitmapDrawable; any other drawable type makes the cast
     * throw ClassCastException.
     */
    public Bitmap getBitmap(){
        image.invalidate();
        BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
        return drawable.getBitmap();
    }
    /**
     * Returns the margins, which are the sticker's unrotated top-left corner inside the parent.
     */
    public Point getPoints(){
        return new Point(layoutParams.leftMargin, layoutParams.topMargin);
    }

    public int getDrawableId(){
        return drawableId ;
    }

    /**
     * Returns the current side in pixels. Width and height are always set together, so the width
     * alone describes the square.
     */
    public int getSize(){
        return layoutParams.width;
    }

}
