/*
 * Shows a row of text labels in which one current label is larger and solid white, and lets the
 * user change it by swiping or by tapping a neighbour. setSrcList makes one TextView per string,
 * and setWidthAnHeight then fills textWidths and textHeights, which onMeasure and onLayout read.
 * During a drag, onTouchEvent keeps the finger offset in mDx, and onLayout adds it to every child.
 * On release, moveText steps currentItem by one, restyles the labels, notifies the listener and
 * measures again.
 */
package gjhl.com.horn.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.DensityUtil;

public class CircleLayout extends ViewGroup {

    /**
     * Sizes are in sp, as setTextSize(float) takes them; smallTextColor is white at alpha 60 of
     * 255.
     */
    float bigSize = 19;
    float smallSize = 15;
    int bigTextColor = Color.WHITE;
    int smallTextColor =Color.argb(60,255,255,255);

    /**
     * Starts at 1, so a freshly filled list highlights its second entry.
     */
    int currentItem =1;
    List<TextView> textViewList;
    List<String> srcList;
    /**
     * One entry per label, in the same order as textViewList and the children.
     */
    List<Integer> textWidths;
    List<Integer> textHeights;

    int layoutWidth,layoutHeight;
    /**
     * Starting x for the first child in onLayout; moveText sets it when the selection reaches
     * either end.
     */
    int leftPadding;
    /**
     * 5 dp in pixels: the gap between labels and the margin on each side in onMeasure.
     */
    private int padding;
    onCircleOnItemClick onCircleOnItemClick;

    public CircleLayout(Context context) {
        super(context);
        init(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    void init(Context context){
        padding = DensityUtil.dip2px(context,5);
        textViewList = new ArrayList<>();
        srcList = new ArrayList<>();
        textWidths = new ArrayList<>();
        textHeights = new ArrayList<>();
    }


    /**
     * Only stores the index; labels are restyled and measured again only at the next setSrcList or
     * moveText.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Replaces every child with new labels styled by currentItem; if the index is outside the
     * list, every label is small.
     */
    public void setSrcList(List<String> l){
        removeAllViews();
        srcList.clear();
        srcList.addAll(l);
        textViewList.clear();
        textWidths.clear();
        textHeights.clear();
        for (int i = 0; i < srcList.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(srcList.get(i));
            textView.setTextSize(i==currentItem?bigSize:smallSize);
            textView.setTextColor(i==currentItem?bigTextColor:smallTextColor);
            textViewList.add(textView);
            addView(textView);
        }
        setWidthAnHeight();
    }

    public float getScaledTextSize(TextPaint mTextPaint) {
        // Converts the pixel size back to sp for setTextSize(float). For example, 38 px at scaled
        // density 2 gives 19.
        return mTextPaint.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
    }


    /**
     * Up to three labels, the measured width sums all of them; with more, only the current label
     * and its neighbours count. With five labels and currentItem 0, left and right are both 1, so
     * the width is w0 + w1; at currentItem 2 it is w1 + w2 + w3. Gaps are not added here.
     * layoutHeight is never reset, so it keeps the tallest label seen.
     */
    private void setWidthAnHeight(){
        layoutWidth = 0;
        textWidths.clear();
        textHeights.clear();
            for (int i=0;i<textViewList.size();i++){
                String name = textViewList.get(i).getText().toString();
                float size = getScaledTextSize(textViewList.get(i).getPaint());
                layoutHeight = Math.max(getTextBounds(textViewList.get(i),name,size).height,layoutHeight);
                textWidths.add(getTextBounds(textViewList.get(i),name,size).width);
                textHeights.add(getTextBounds(textViewList.get(i),name,size).height);
                if (textViewList.size()<=3){
                    layoutWidth +=getTextBounds(textViewList.get(i),name,size).width;
                }else{
                    int left;
                    if (currentItem == 0){
                        left  = currentItem+1;
                    }else{
                        left = currentItem-1;
                    }
                    int center = currentItem;
                    int right = currentItem == (textViewList.size()-1)?currentItem-1:currentItem+1;
                    if (i == left||i==center||i==right) {
                        layoutWidth += getTextBounds(textViewList.get(i), name, size).width;
                    }
                }
            }

        requestLayout();
    }


    /**
     * At an end, currentItem stays put. Reaching index 0 shifts the row right by the width of
     * label 2; reaching the last index shifts it left by the width of the label two before it; any
     * other step clears the shift.
     */
    private void moveText(int direction){
            // direction 0 selects the previous item, and any other value selects the next.
            if (direction == 0){
                if (currentItem != 0) {
                    currentItem--;
                    if (currentItem == 0){
                        if ((currentItem+2)<=textViewList.size()-1){
                            leftPadding = textWidths.get(currentItem+2);
                        }else{
                            leftPadding = 0;
                        }
                    }else{
                        leftPadding =0;
                    }
                }
            }else{
                if (currentItem != textViewList.size()-1) {
                    currentItem++;
                    if (currentItem == textViewList.size()-1){
                        if ((currentItem-2)>=0){
                            leftPadding = -textWidths.get(currentItem-2);
                        }else{
                            leftPadding = 0;
                        }
                    }else{
                        leftPadding = 0;
                    }
                }
            }
            for (int i=0;i<textViewList.size();i++) {
                textViewList.get(i).setTextSize(i==currentItem?bigSize:smallSize);
                textViewList.get(i).setTextColor(i==currentItem?bigTextColor:smallTextColor);
            }
        // Runs after every swipe, even one at an end that left currentItem unchanged.
        if (onCircleOnItemClick!=null){
            onCircleOnItemClick.onItemClick(currentItem);
        }
            setWidthAnHeight();
    }

    float downX,downY;
    int mDx;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
            }
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative mDx is a drag to the left.
                mDx = (int) (x-downX);
                // A neighbour is picked only when both neighbours exist; otherwise left stays 0,
                // and label 0's width sets the limit.
                int left = 0;
                if (mDx<=0){
                    //左移
                    if ((currentItem+1)<=textViewList.size()-1&&(currentItem-1)>=0) {
                        if (currentItem == 0) {
                            left = currentItem + 1;
                        } else {
                            left = currentItem - 1;
                        }
                    }
                    // Children follow the finger only while the drag is within one label width
                    // plus the gap. For example, a width of 60 and a gap of 10 allow 70 px; past
                    // that, no layout is requested.
                    if (Math.abs(mDx)<=Math.abs(textWidths.get(left)+padding))requestLayout();
                }else{
                    //右移
                    if ((currentItem+1)<=textViewList.size()-1&&(currentItem-1)>=0) {
                        if (currentItem == textViewList.size() - 1) {
                            left = currentItem - 1;
                        } else {
                            left = currentItem + 1;
                        }
                    }
                    if (Math.abs(mDx)<=Math.abs((textWidths.get(left)+padding)))requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
               // Under 8 px of movement counts as a tap. Otherwise, a finger that moved right
               // selects the previous label, and anything else selects the next one.
               if (Math.abs(mDx)<8){
                   touch(event);
               }else{
                   int direction = x-downX>0?0:1;
                   moveText(direction);
               }
                // requestLayout only schedules a pass, so the pass that follows moveText places
                // children without the drag offset.
                mDx = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Uses screen coordinates. A tap on the previous or next label moves one step that way; a tap
     * on the current label or elsewhere changes nothing.
     */
    private void touch(MotionEvent mv){
        if (isTouchInView(mv,textViewList.get(currentItem))){
            // a tap on the current item changes nothing
        }else if (currentItem !=0 && isTouchInView(mv,textViewList.get(currentItem-1))){
            moveText(0);
        }else if (currentItem !=(textViewList.size()-1) && isTouchInView(mv,textViewList.get(currentItem+1))){
            moveText(1);
        }
    }

    /**
     * Ignores the parent's specs. For example, labels of 40, 60 and 40 px with 10 px padding give
     * a width of 160; the height is layoutHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        int width;
        height = layoutHeight;
        width = layoutWidth+padding*2;
        setMeasuredDimension(width, height);
    }

    /**
     * Places children left to right from leftPadding, each followed by the gap, all shifted by
     * mDx. A label is centred vertically but reaches the bottom: with layoutHeight 50 and a 30 px
     * label, top is 10 and bottom is 50.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = leftPadding;
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {

            View view = getChildAt(i);
            top = (layoutHeight - textHeights.get(i))/2;
            view.layout(left+mDx,top,left+mDx+textWidths.get(i),layoutHeight);
            left += textWidths.get(i)+padding;
        }
    }


    /**
     * setWidthAnHeight passes each label's own text and size, so the label keeps both.
     */
    private TextBounds getTextBounds(TextView tv,String txt,float size){
        tv.setText(txt);
        tv.setTextSize(size);
        // Both specs UNSPECIFIED give the natural text size. It also rewrites the view's text and
        // size.
        tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new TextBounds(tv.getMeasuredWidth(),tv.getMeasuredHeight());
    }

    private class TextBounds{
        int width,height;
        TextBounds(int width,int height){
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Compares the raw screen point with v's on-screen rectangle, edges included.
     */
    public static boolean isTouchInView(MotionEvent ev, View v) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        float motionX = ev.getRawX();
        float motionY = ev.getRawY();
        if (motionX < left || motionX > right || motionY < top || motionY > bottom) {
            return false;
        }
        return true;
    }

    public void setOnCircleOnItemClick(CircleLayout.onCircleOnItemClick onCircleOnItemClick) {
        this.onCircleOnItemClick = onCircleOnItemClick;
    }

    public interface onCircleOnItemClick{
        void onItemClick(int position);
    }
}
