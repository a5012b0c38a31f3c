/*
 * A single-line view that scrolls its text leftward and underlines URL-like spans, which a tap
 * reports to a listener. setContent pads the text with trailing spaces, finds link spans with a
 * regex, measures the text and builds the drawn string, then starts rolling. A background thread
 * running run() lowers xLocation about every 10 ms and posts a redraw. onDraw wraps, extends or
 * stops the scroll according to repetType, then draws plain and link segments. xLocation, isRoll
 * and thread are shared by the UI thread and the roll thread, and detaching from a window stops
 * rolling until the view is attached again.
 */
package com.lornetec.live800lib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.TintTypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lornetec.live800lib.util.MResource;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 跑马灯
 */

public class MarqueeView extends View implements Runnable {

    private String urlRegexString = "((https?)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z0-9]{2,})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|([a-zA-Z0-9\\.\\-]+\\.([a-zA-Z0-9]{2,})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

    private String blankRegexString = " ";

    /**
     * Pixels subtracted from xLocation on each tick of run(); initAttrs sets it to 2.
     */
    private float speed = 1.0f; //move speed
    private int textColor = 0xff000000;//text color
    private float textSize = 12f;//text size
    /**
     * Gap in dp, passed to setTextDistance on the first draw and by setContent(List).
     */
    private int textDistance1 = 10;//distance of two text
    /**
     * Run of spaces appended after the content; setTextDistance rebuilds it from the gap width.
     */
    private String blackCount = " ";
    private int repetType = REPET_INTERVAL;//repetition type
    /**
     * Fraction of the view width where the text starts. onDraw clamps it to [0,1], so 1 means the
     * right edge.
     */
    private float startLocationDistance = 1f;//start position in left and right
    private boolean isClickStop = false;//whether or cancelled when you touch it
    private boolean isResetLocation = true;//after changing content,whether reset start  position
    /**
     * X of the text's left edge. It goes negative once the text has moved past the left side.
     */
    private float xLocation = 0.0f;//horizontal position 0
    /**
     * Volatile because the roll thread reads it in its loop condition.
     */
    private volatile boolean isRoll = false;//is roll
    /**
     * Number of extra copies appended in continuous mode since the string was last built.
     */
    private int repetCount = 0;
    /**
     * The run loop exits when this no longer equals the running thread, so replacing or clearing
     * it retires the old thread.
     */
    private volatile Thread thread;//roll thread
    private boolean rollOnAttach = false;//resume rolling when attached again
    /**
     * When true, the next onDraw recomputes spacing and start position, because the width is only
     * known after layout.
     */
    private boolean resetInit = true;//whether or init position

    private String content = " ";//content

    private Rect rect;
    private TextPaint paint;

    /**
     * Measured text width in pixels; in continuous mode it includes textDistance. onDraw compares
     * it with -xLocation to decide when to wrap.
     */
    private int contentWidth;//content width
    /**
     * Half the font's top-to-bottom height, used to centre the baseline vertically.
     */
    private float textHeight;//content height
    /**
     * The text actually drawn: the padded content, or several copies of it in continuous mode.
     */
    private String string;
    private float oneBlackWidth;

    public static final int REPET_ONCETIME = 0;//only once
    public static final int REPET_INTERVAL = 1;//intermittent repetition
    public static final int REPET_CONTINUOUS = 2;//continuous repetition

    private static final String TAG = "MarqueeView";

    /**
     * Gap width rounded down to a whole number of space widths.
     */
    private int textDistance;

    private OnClickUrlListener OnClickUrlListener;

    /**
     * Link spans from the last setContent; the indices point into that padded string.
     */
    private ArrayList<MatcherResult> matcherResults;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs runs before initPaint because the paint takes its size from textSize.
     */
    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initPaint();
        initClick();
    }

    /**
     * Taps toggle rolling only while isClickStop is true, and initAttrs sets it true.
     */
    private void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (isClickStop) {
                    if (isRoll) {
                        stopRoll();
                    } else {
                        continueRoll();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @SuppressLint("RestrictedApi")
    private void initAttrs(AttributeSet attrs) {
        // The typed array is obtained and recycled without reading values; the fixed defaults
        // below apply instead.
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs,
                MResource.getStyleableIdByName(getContext(), "styleable", "MarqueeView"));

        isClickStop = true;
        isResetLocation = false;
        speed = 2f;
        textSize = 15f;
        repetType = REPET_INTERVAL;

        typedArray.recycle();
    }

    private void initPaint() {
        rect = new Rect();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);//充满
        paint.setColor(textColor);//颜色
        paint.setTextSize(dp2px(textSize));//字体大小
    }

    public int dp2px(float dpVal) {
        // Rounds half up: 15 dp at density 2 gives 30.5, which becomes 30.
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5F);
    }

    boolean isClick = false;

    String url = null;

    /**
     * DOWN hit-tests the link spans and UP fires the URL listener. Consuming UP on a link keeps
     * super from handling it, so a link tap does not toggle rolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClick = false;

                float clickX = event.getX();

                if (matcherResults != null) {

                    for (MatcherResult matcherResult : matcherResults) {

                        int startIndex = matcherResult.getStartIndex();
                        int endIndex = matcherResult.getEndIndex();

                        // A span's screen range is xLocation plus the measured widths of its
                        // prefixes. With xLocation -50 and prefix widths 100 and 180, a hit needs
                        // 50 < x < 130.
                        float startIndex1 = paint.measureText(content.substring(0, startIndex));
                        float endIndex1 = paint.measureText(content.substring(0, endIndex));

                        if (xLocation + startIndex1 < clickX && clickX < xLocation + endIndex1) {
                            isClick = true;
                            url = matcherResult.getGroup();
                            // Only the first span hit is kept.
                            break;
                        }
                    }
                }


                break;
            case MotionEvent.ACTION_UP:

                if (isClick) {
                    isClick = false;
                    if (OnClickUrlListener != null) {
                        OnClickUrlListener.onClick(url);
                    }
                    return true;
                }
                break;
        }

        // Touches outside links fall through to the default handling, which runs the click
        // listener.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Done here rather than in the constructor because getWidth() is 0 before layout.
        if (resetInit) {//初始化手动设置偏移距离
            setTextDistance(textDistance1);
            if (startLocationDistance < 0) {
                startLocationDistance = 0;
            } else if (startLocationDistance > 1) {
                startLocationDistance = 1;
            }
            xLocation = getWidth() * startLocationDistance;//偏移手动设置
            resetInit = false;
        }

        switch (repetType) {//计算偏移量
            case REPET_ONCETIME://一次性
            default:
                // Once mode stops when the whole text is left of 0.
                if (contentWidth < -xLocation) {
                    stopRoll();
                }
                break;
            case REPET_INTERVAL://间歇性重复
                // Interval mode jumps back to the right edge. With width 300 and contentWidth 500,
                // xLocation goes from -500 to 300.
                if (contentWidth <= -xLocation) {//还原位置
                    xLocation = getWidth();
                }
                break;
            case REPET_CONTINUOUS://连续重复
                if (xLocation < 0) {
                    // Counts the full content widths already scrolled past. With contentWidth 200
                    // and xLocation -450, i is 2, and when i reaches repetCount another copy is
                    // appended so the tail keeps coming.
                    int i = (int) (-xLocation / contentWidth);
                    Log.e("MarqueeView", "onDraw: ---" + contentWidth + "--------" + (-xLocation) + "------" + i);
                    if (i >= repetCount) {
                        repetCount += 1;
                        string += content;
                    }
                }
                break;
        }

        if (string != null) {//绘制

            // Segments are drawn left to right: the plain text before each span, then the span.
            // end tracks where the last span stopped.
            if (matcherResults != null && matcherResults.size() > 0) {
                int end = 0;

                for (int i = 0; i < matcherResults.size(); i++) {
                    MatcherResult matcherResult = matcherResults.get(i);
                    int startIndex = matcherResult.getStartIndex();
                    int endIndex = matcherResult.getEndIndex();

                    if (end == startIndex) {
                        paint.setColor(Color.parseColor("#51A6FF"));
                        paint.setUnderlineText(true);
                        // Each segment's x is xLocation plus the measured width of everything
                        // before it, so the pieces join seamlessly.
                        canvas.drawText(string.substring(startIndex, endIndex), xLocation + paint.measureText(string.substring(0, startIndex)), getHeight() / 2 + textHeight / 2, paint);
                    } else {
                        paint.setColor(textColor);
                        paint.setUnderlineText(false);
                        canvas.drawText(string.substring(end, startIndex), xLocation + paint.measureText(string.substring(0, end)), getHeight() / 2 + textHeight / 2, paint);

                        paint.setColor(Color.parseColor("#51A6FF"));
                        paint.setUnderlineText(true);
                        canvas.drawText(string.substring(startIndex, endIndex), xLocation + paint.measureText(string.substring(0, startIndex)), getHeight() / 2 + textHeight / 2, paint);
                    }
                    end = endIndex;
                }

                // Plain text after the last span.
                if (end < string.length()) {
                    paint.setColor(textColor);
                    paint.setUnderlineText(false);
                    canvas.drawText(string.substring(end, string.length()), xLocation + paint.measureText(string.substring(0, end)), getHeight() / 2 + textHeight / 2, paint);
                }


            } else {
                canvas.drawText(string, xLocation, getHeight() / 2 + textHeight / 2, paint);
            }

        }
    }

    /**
     * 重复方式
     *
     * @param repetType REPET_ONCETIME;//只执行一次
     *                  REPET_INTERVAL;//间歇性重复
     *                  REPET_CONTINUOUS;//连续重复
     */
    public void setRepetType(int repetType) {
        // resetInit makes the next draw re-place the text, and setContent rebuilds the string for
        // the new mode.
        this.repetType = repetType;
        resetInit = true;
        setContent(content);//立即刷新
    }

    /**
     * xLocation is changed here without a lock while onDraw reads and resets it on the UI thread.
     */
    @Override
    public void run() {

        // Moves speed px about every 10 ms. postInvalidate is used because this runs off the UI
        // thread. An interrupt only wakes the sleep, and the loop exits when isRoll is cleared or
        // this is no longer the current roll thread.
        while (isRoll && thread == Thread.currentThread() && !TextUtils.isEmpty(content)) {
            try {
                Thread.sleep(10);
                xLocation -= speed;
                postInvalidate();
            } catch (InterruptedException e) {
                // An interrupted sleep skips that tick's move, and the loop then re-checks its
                // conditions.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Does nothing while rolling; otherwise retires any previous thread. isRoll is set before
     * start so the new loop's condition passes.
     */
    public void continueRoll() {
        if (!isRoll) {//没在滚动时

            if (this.thread != null) {//释放
                thread.interrupt();
                thread = null;
            }

            isRoll = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Clearing isRoll or the thread ends the loop, and the interrupt wakes a sleeping loop at
     * once. onDraw also calls this on the UI thread.
     */
    public void stopRoll() {
        isRoll = false;
        if (this.thread != null) {//释放
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rollOnAttach) {
            rollOnAttach = false;
            continueRoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether it was rolling before stopRoll clears isRoll, so reattaching resumes
        // only in that case.
        rollOnAttach = isRoll;
        stopRoll();
        super.onDetachedFromWindow();
    }

    /**
     * 点击后暂停
     */
    private void setClickStop(boolean bClickStop) {
        isClickStop = bClickStop;
    }

    private void setContinueble(int continueble) {
        repetType = continueble;
    }

    /**
     * 设置文字间隔
     *
     * @param distance dp
     */
    public void setTextDistance(int distance) {
        // The gap is rounded to whole spaces, at least one. For 10 dp at density 2 (20 px) with a
        // space width of 6, i is 3 and textDistance is 18. blackCount gets i+1 spaces, here 4.
        oneBlackWidth = getBlacktWidth();

        int i = (int) (dp2px(distance) / oneBlackWidth);
        if (i == 0) {
            i = 1;
        }

        textDistance = (int) (oneBlackWidth * i);
        blackCount = "";
        for (int j = 0; j <= i; j++) {
            blackCount += "\u0020";
        }
        // Re-applies the current content so the new padding and widths take effect.
        setContent(content);
    }

    /**
     * 一个空格的宽度
     */
    private float getBlacktWidth() {
        // The width of one space, taken as the difference in bounds width between the same letters
        // with and without a space.
        return getContentWidth("en en") - getContentWidth("enen");
    }

    /**
     * content width
     */
    private float getContentWidth(String content) {
        // Null or the literal "" measures 0.
        if (content == null || content == "") {
            return 0;
        }
        if (rect == null) {
            rect = new Rect();
        }
        // Gives ink bounds; as a side effect it also refreshes textHeight.
        paint.getTextBounds(content, 0, content.length(), rect);
        textHeight = getContentHeight();
        return rect.width();
    }

    /**
     * 显示content
     */
    private float getContentHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return Math.abs(metrics.bottom - metrics.top) / 2;
    }

    public void setTextColor(int colorId) {
        // colorId is a resource id, and 0 is ignored. Link segments keep their own colour.
        if (colorId != 0) {
            textColor = getResources().getColor(colorId);
            paint.setColor(textColor);
        }
    }

    public void setTextSize(float textSize) {
        if (textSize > 0) {
            this.textSize = textSize;
            paint.setTextSize(dp2px(textSize));

            // Refreshes the width with the gap, but the drawn string is not rebuilt.
            contentWidth = (int) (getContentWidth(content) + textDistance);//原始长度
        }
    }

    /**
     * setTextSpeed
     */
    public void setTextSpeed(float speed) {
        // Takes effect on the roll thread's next tick.
        this.speed = speed;
    }

    /**
     * Each item is followed by blackCount. A null or empty list yields "", which setContent
     * ignores.
     */
    public void setContent(List<String> list) {
        setTextDistance(textDistance1);
        String string1 = "";

        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                string1 += list.get(i) + blackCount;
            }
        }
        setContent(string1);
    }

    //content set
    public void setContent(String s) {
        // Empty input leaves the current content and rolling state unchanged.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        // Spans are found before padding is appended, so their indices stay valid in the padded
        // text.
        matcherResults = matcherUrl(s);

        if (isResetLocation)
            xLocation = getWidth() * startLocationDistance;
        // Adds the trailing gap only if it is not already there.
        if (!s.endsWith(blackCount)) {
            s += blackCount;
        }

        this.content = s;//set

        if (repetType == REPET_CONTINUOUS) {//连续重复
            contentWidth = (int) (getContentWidth(content) + textDistance);//内容的长度
            int s1 = 0;
            repetCount = 0;


            // Builds enough copies to cover the width, plus spares. With width 300 and
            // contentWidth 120, s1 is 4 and the loop adds 5 copies.
            s1 = getWidth() / contentWidth + 2;

            string = "";
            for (int i = 0; i <= s1; i++) {
                string += content;
            }
        } else {
            // In once mode, if the previous text has already scrolled fully away (checked against
            // the old contentWidth), it restarts from the start position.
            if (xLocation < 0 && repetType == REPET_ONCETIME && -xLocation > contentWidth) {//一次性时设置有效
                xLocation = getWidth() * startLocationDistance;//偏移手动设置
            }
            contentWidth = (int) getContentWidth(content);
            string = s;
        }
        // Setting content always starts rolling if it is stopped.
        if (!isRoll) {
            continueRoll();
        }
    }

    private void setBlankAndText(Canvas canvas, String s) {
    }

    /**
     * setResetLocation
     */
    private void setResetLocation(boolean resetLocation) {
        isResetLocation = resetLocation;
    }

    /**
     * Collects each non-overlapping match in order; start is inclusive and end exclusive.
     */
    private ArrayList<MatcherResult> matcherUrl(String s) {
        ArrayList<MatcherResult> matcherResults = new ArrayList<>();
        //创建一个模式对象
        Pattern pattern = Pattern.compile(urlRegexString);
        //创建一个匹配器
        Matcher matcher = pattern.matcher(s);
        //查找符串中是否有匹配正则表达式的字符/字符串
        //则返回true, 否则返回false.
        while (matcher.find()) {
            String group = matcher.group();
            int start = matcher.start();
            int end = matcher.end();

            MatcherResult matcherResult = new MatcherResult(start, end, group);
            matcherResults.add(matcherResult);

        }

        return matcherResults;
    }

    /**
     * Builds spans the same way as matcherUrl, from urlRegexString.
     */
    private ArrayList<MatcherResult> matcherBlank(String s) {
        ArrayList<MatcherResult> matcherResults = new ArrayList<>();
        //创建一个模式对象
        Pattern pattern = Pattern.compile(urlRegexString);
        //创建一个匹配器
        Matcher matcher = pattern.matcher(s);
        //查找符串中是否有匹配正则表达式的字符/字符串
        //则返回true, 否则返回false.
        while (matcher.find()) {
            String group = matcher.group();
            int start = matcher.start();
            int end = matcher.end();

            MatcherResult matcherResult = new MatcherResult(start, end, group);
            matcherResults.add(matcherResult);

        }

        return matcherResults;
    }

    /**
     * One regex match: its start (inclusive), its end (exclusive) and the matched text given to
     * the listener.
     */
    public class MatcherResult {
        int startIndex;
        int endIndex;
        String group;

        public MatcherResult(int startIndex, int endIndex, String group) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.group = group;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public String getGroup() {
            return group;
        }
    }

    /**
     * Receives the matched text as it stands, which for the bare-host alternative has no scheme.
     */
    public interface OnClickUrlListener {
        void onClick(String url);
    }

    public OnClickUrlListener getOnClickUrlListener() {
        return OnClickUrlListener;
    }

    /**
     * With null, link taps are still consumed on UP but reported nowhere.
     */
    public void setOnClickUrlListener(OnClickUrlListener OnClickUrlListener) {
        this.OnClickUrlListener = OnClickUrlListener;
    }
}
