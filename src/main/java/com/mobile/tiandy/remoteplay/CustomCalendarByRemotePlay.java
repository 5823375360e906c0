/*
 * Draws a month calendar as one Android View: a title band with the shown year and month, a band
 * of seven weekday labels, and rows of day numbers. In those rows today gets a dashed box, a
 * chosen day gets a filled box, days listed in recordData get a #D3F6D8 box, and days after today
 * use a separate text color. The constructor reads styled attributes, derives band and row heights
 * from font metrics and shows today's month. setMonth and setMonthChangeMonth (the latter reached
 * through monthChange and setSelectedDay(Calendar)) recompute lineNum, firstIndex, firstLineNum
 * and lastLineNum, which onMeasure, onDraw and touchDay all read. onTouchEvent turns small moves
 * into taps and long horizontal drags into arrow callbacks; taps pass through touchFocusMove to
 * the title, week or day zone, and day taps pass through touchDay to setSelectedDay, which reports
 * to the listener. invalidate is overridden to also request layout, so the view height follows
 * each month's row count.
 */
package com.mobile.tiandy.remoteplay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.FontUtil;
import com.mobile.tiandy.watersite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能：日历组件（可以标记日程）
 */
public class CustomCalendarByRemotePlay extends View
{
    /**
     * 月背景颜色
     */
    private int mBgMonth;
    /**
     * 上下月滑动箭头高宽（正方形）
     */
    private int rowWidth;
    /**
     * 上一月箭头左边起位置
     */
    private int rowLStart;
    /**
     * 下一月箭头左边起位置
     */
    private int rowRStart;
    /**
     * 月中文副标题的上下左右空隙
     */
    private float mMonthSpac;
    /**
     * 月中文副标题的上下左右空隙
     */
    private float mMonthRowSpac;
    /**
     * 月中文副标题颜色
     */
    private int mTextColorMonth;
    /**
     * 月中文副标题大小
     */
    private float mTextSizeMonth;
    /**
     * 周一到周日背景颜色
     */
    private int mBgWeek;
    /**
     * 周一到周日文字颜色
     */
    private int mTextColorWeek;
    /**
     * 今天日期的周文字颜色
     */
    private int mSelectWeekTextColor;
    /**
     * 周一到周日文字大小
     */
    private float mTextSizeWeek;
    /**
     * 日期背景颜色
     */
    private int mBgDay;
    /**
     * 日期文字颜色
     */
    private int mTextColorDay;
    /**
     * 选中独特点文字颜色
     */
    private int mSelectTextColor;
    /**
     * 选中点背景颜色
     */
    private int mSelectBg;
    /**
     * 选中独特点背景颜色
     */
    private int mCurrentBg;
    /**
     * 选中点外环大小
     */
    private float mSelectRadius;
    /**
     * 选中点外环路径
     */
    private float[] mCurrentBgDashPath;
    /**
     * 选中点外环宽
     */
    private float mCurrentBgStrokeWidth;
    /**
     * 日期文字大小
     */
    private float mTextSizeDay;
    /**
     * 每行的高
     */
    private float oneHeight;
    /**
     * 每行间隔
     */
    private float mLineSpac;
    /**
     * 标题高度
     */
    private float titleHeight;
    /**
     * 周高度
     */
    private float weekHeight;
    /**
     * 日高度
     */
    private float dayHeight;
    /**
     * 存放周标签数据的数组
     */
    private String[] WEEK_STR = new String[7];
    /**
     * 日历展示的日期
     */
    private Date month;
    /**
     * 第一列空白列数
     */
    private int firstIndex;
    /**
     * 今天日期的周索引
     */
    private int todayWeekIndex;
    /**
     * 日历第一行展示的天数
     */
    private int firstLineNum;
    /**
     * 日历最后一行展示的天数
     */
    private int lastLineNum;
    /**
     * 日历展示的天数所占的行数
     */
    private int lineNum;
    /**
     * 每一列的宽
     */
    private int columnWidth;
    /**
     * 当月的天数
     */
    private int dayOfMonth;
    /**
     * 日历选中状态是否是当月
     */
    private boolean isCurrentMonth;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. At release they are compared with the
     * release point to tell a tap (10 px or less on both axes) from a horizontal swipe (more than
     * 50 px).
     */
    private int xDownPosition = 0, yDownPosition = 0;
    /**
     * Receives title, week, day and arrow events; set through setCustomCalendarClickListener.
     * Swipes in onTouchEvent call it directly, so it must be set before the view gets swipe
     * gestures.
     */
    private onCustomCalendarClickListener listener;
    /**
     * 选中的月份
     */
    private int selectMonth;
    /**
     * 选中的天
     */
    private int selectDay;
    /**
     * 上次选中的天
     */
    private int lastSelectDay;
    /**
     * 记录显示的当前年份
     */
    private int selectYear;
    private int[] data;
    private int monthCount;
    /**
     * mPaint draws every piece of text and bgPaint draws band backgrounds and day boxes. bgPaint's
     * style, stroke width and path effect are switched for today's dashed box and must be reset
     * before any filled rect.
     */
    private Paint mPaint, bgPaint, selectBgPaint;
    /**
     * Zero-based day offsets for the shown month: a cell with day d is marked when an entry equals
     * d - 1. For example, entry 4 marks day 5. The view keeps the list passed to
     * setSelectedDayByRecord by reference.
     */
    private List<Integer> recordData = new ArrayList<>();
    /**
     * 当前日期
     */
    private int currentDay;
    /**
     * 当前月份
     */
    private int currentMontth;
    /**
     * 当前年份
     */
    private int currentYear;
    /**
     * Today's weekday as 0 to 6, computed as Calendar.DAY_OF_WEEK - 1 so Sunday is 0. drawWeek
     * compares it with the label index to color today's column header.
     */
    private int currentWeek;
    /**
     * The canvas from the latest onDraw, kept so clearCanvas can erase it. It is null until the
     * first draw, so clearCanvas must only be called after the view has drawn once.
     */
    private Canvas canvas;
    /**
     * Reused holder for a tap position in view-local coordinates, passed from onTouchEvent to
     * touchFocusMove.
     */
    private PointF focusPoint = new PointF();

    /**
     * 记录结束日历月份和年份
     */
    private int iCurrentSelectMonth;
    /**
     * Year of the last pick. Drawing compares it and iCurrentSelectMonth with selectYear and
     * selectMonth to decide whether lastSelectDay belongs to the month on screen.
     */
    private int iCurrentSelectYear;
    /**
     * Day number of the last pick. setMonthChangeMonth copies it into lastSelectDay, so a chosen
     * day stays marked after the user pages away and back.
     */
    private int iCurrentSelectDay;

    /**
     * Delegates with null attributes, so every styled value falls back to the defaults given in
     * initView and the three-argument constructor.
     */
    public CustomCalendarByRemotePlay(Context context)
    {
        this(context, null);
    }

    /**
     * Delegates with defStyle 0, so no default style attribute is applied.
     */
    public CustomCalendarByRemotePlay(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The steps run in a fixed order: load week labels, read colors and sizes, then read the dash
     * pattern and select values, recycle the TypedArray only after the last read, and finally call
     * initCompute. initCompute needs the text sizes and mLineSpac to derive heights.
     */
    public CustomCalendarByRemotePlay(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // The labels come from a string array resource. drawWeek loops over its length, while
        // onWeekClick indexes it by a column from 0 to 6, so the array needs at least seven
        // entries.
        WEEK_STR = context.getResources().getStringArray(R.array.custom_calendar_date);
        // Resolves the CustomCalendar attributes from the XML attributes, the theme and defStyle
        // as the default style attribute.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCalendar, defStyle, 0);
        initView(a, context);

        try
        {
            // Uses the dash pattern array named by the attribute, or the default array resource.
            // The integers are copied into floats because DashPathEffect takes float on/off
            // intervals.
            int id = a.getResourceId(R.styleable.CustomCalendar_mCurrentBgDashPath, R.array.customCalendar_currentDay_bg_DashPath);
            int[] pathArray = getResources().getIntArray(id);
            mCurrentBgDashPath = new float[pathArray.length];
            for (int i = 0; i < pathArray.length; i++)
            {
                mCurrentBgDashPath[i] = pathArray[i];
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // If the lookup or copy throws, the stack trace is printed and a fixed four-interval
            // pattern is used, so mCurrentBgDashPath is never left null.
            mCurrentBgDashPath = new float[]{2, 3, 2, 3};
        }
        mSelectBg = a.getColor(R.styleable.CustomCalendar_mSelectBg, 0xffffff00);
        // Half-size padding added on each side of every day box, on top of a third of the column
        // width. With a column width of 90 and the 0.5 default, a box spans from x + 14.5 to x +
        // 75.5 of its column.
        mSelectRadius = a.getDimension(R.styleable.CustomCalendar_mSelectRadius, 0.5f);
        mCurrentBgStrokeWidth = a.getDimension(R.styleable.CustomCalendar_mCurrentBgStrokeWidth, 2);
        // Defaults to 5 dp converted to pixels. It is added to the day font height to give
        // oneHeight, the pitch of every day row.
        mLineSpac = a.getDimension(R.styleable.CustomCalendar_mLineSpac,
                DensityUtil.dip2px(context, 5));

        // The TypedArray must not be read after recycle, so every attribute read stays above this
        // line.
        a.recycle();

        initCompute();
    }

    /**
     * 初始化
     *
     * @param a
     */
    private void initView(TypedArray a, Context mContext)
    {
        // Band colors default to 0, a fully transparent color, so the bands show the parent's
        // background unless the attributes are set.
        mBgMonth = a.getColor(R.styleable.CustomCalendar_mBgMonth, 0);
        mBgWeek = a.getColor(R.styleable.CustomCalendar_mBgWeek, 0);
        mBgDay = a.getColor(R.styleable.CustomCalendar_mBgDay, 0);

        // Horizontal padding used only by touchFocusMove to widen the arrow hit zones by twice
        // this value.
        mMonthRowSpac = a.getDimension(R.styleable.CustomCalendar_mMonthRowSpac, 10);
        mTextColorMonth = a.getColor(R.styleable.CustomCalendar_mTextColorMonth, 0xff000000);
        mTextSizeMonth = a.getDimension(R.styleable.CustomCalendar_mTextSizeMonth,
                50);
        mMonthSpac = a.getDimension(R.styleable.CustomCalendar_mMonthSpac, 0);
        mTextColorWeek = a.getColor(R.styleable.CustomCalendar_mTextColorWeek, 0xff000000);
        mSelectWeekTextColor = a.getColor(R.styleable.CustomCalendar_mSelectWeekTextColor, 0xffffffff);
        // If the attributes are absent, the week and day text sizes come from DensityUtil.px2sp
        // applied to 15 and 13.
        mTextSizeWeek = a.getDimension(R.styleable.CustomCalendar_mTextSizeWeek,
                DensityUtil.px2sp(mContext, 15));
        mTextColorDay = a.getColor(R.styleable.CustomCalendar_mTextColorDay, 0xff888888);
        mTextSizeDay = a.getDimension(R.styleable.CustomCalendar_mTextSizeDay,
                DensityUtil.px2sp(mContext, 13));
        mSelectTextColor = a.getColor(R.styleable.CustomCalendar_mSelectTextColor, 0xffffff00);
        mCurrentBg = a.getColor(R.styleable.CustomCalendar_mCurrentBg, 0xff888888);
    }

    private void initCompute()
    {
        // Three paints are created once per view and reused on every draw, so per-draw state such
        // as color and size is set again before each use.
        mPaint = new Paint();
        bgPaint = new Paint();
        selectBgPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
        selectBgPaint.setAntiAlias(true);
        selectBgPaint.setColor(Color.GREEN);
        selectBgPaint.setStyle(Paint.Style.FILL);
        // The text size is switched three times only to measure each font's height. The paint ends
        // at the day size, and each draw method sets its own size again anyway.
        mPaint.setTextSize(mTextSizeMonth);
        // The title band height is the month font height plus mMonthSpac, and that spacing is also
        // added to the title baseline in drawMonth.
        titleHeight = FontUtil.getFontHeight(mPaint) + mMonthSpac;
        mPaint.setTextSize(mTextSizeWeek);
        weekHeight = FontUtil.getFontHeight(mPaint);
        mPaint.setTextSize(mTextSizeDay);
        dayHeight = FontUtil.getFontHeight(mPaint);
        // Row pitch shared by onMeasure, drawDayAndPre and touchDay. These three must use the same
        // value, or taps would land on the wrong row.
        oneHeight = mLineSpac + dayHeight;
        // Today is formatted as yyyy-MM-dd and parsed back in setMonth, which makes the shown date
        // today at midnight. Because it then equals the parsed current date, selectDay starts as
        // today.
        String dateStr = getMonthStr(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Today's day, month (1-based), year and weekday are captured once here; no other method
        // in this class writes the current* fields.
        currentDay = calendar.get(Calendar.DATE);
        currentMontth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);
        currentWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // selectYear and selectMonth must be set before setMonth, because setMonth leaves them
        // alone while drawing and selection compare against them.
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH) + 1;
        setMonth(dateStr);
    }

    /**
     * 方便外部设置日历展示月份
     *
     * @param month
     */
    public void setMonth(String month)
    {
        // The string must be in yyyy-MM-dd form. str2Date returns null on a parse failure, and
        // Calendar.setTime on the next line needs a real Date.
        this.month = str2Date(month);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.month);
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK);

        // Besides choosing the shown month, setMonth records the given date as the last pick (day,
        // 1-based month and year).
        iCurrentSelectDay = calendar.get(Calendar.DATE);
        iCurrentSelectMonth = calendar.get(Calendar.MONTH) + 1;
        iCurrentSelectYear = calendar.get(Calendar.YEAR);

        dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Today is reformatted and reparsed so it drops the time of day, which lets the getTime
        // comparison below match exactly when the given date is today.
        Date dateCurrent = str2Date(getMonthStr(new Date()));
        // Only the month of the year is compared here, not the year, so the same month in another
        // year also sets isCurrentMonth. drawWeek and the today box therefore also test
        // currentYear == selectYear.
        if (dateCurrent.getMonth() == this.month.getMonth())
        {
            isCurrentMonth = true;
        } else
        {
            isCurrentMonth = false;
        }
        // selectDay becomes today only when the given date is today; otherwise it is 0. Day
        // numbers start at 1, so 0 matches no cell.
        if (dateCurrent.getTime() == this.month.getTime())
        {
            selectDay = currentDay;
        } else
        {
            selectDay = 0;
        }

        //重新计算日历行数（从而获取日历高度）
        lineNum = 1;
        // Row layout: the first row holds days from column firstIndex through column 6, full rows
        // follow, and any remainder forms the last row. Example: 31 days starting on a Wednesday
        // gives firstIndex 3 and firstLineNum 4, leaving 27 days. The loop reduces 27 to 20, 13
        // and 6, giving lineNum 4; the remainder of 6 adds a fifth row with lastLineNum 6.
        Calendar instance = Calendar.getInstance();
        instance.setTime(calendar.getTime());
        instance.set(Calendar.DATE, 1);
        firstIndex = instance.get(Calendar.DAY_OF_WEEK) - 1;
        firstLineNum = 7 - firstIndex;
        lastLineNum = 0;
        int remainderDays = dayOfMonth - firstLineNum;
        // The loop stops at a remainder of exactly 7, so a full final week becomes the last row
        // with lastLineNum 7 rather than a middle row, and the last row is never empty.
        while (remainderDays > 7)
        {
            lineNum++;
            remainderDays = remainderDays - 7;
        }
        if (remainderDays > 0)
        {
            lineNum++;
            lastLineNum = remainderDays;
        }
    }

    /**
     * 切换日历时改变的月份
     *
     * @param month
     */
    public void setMonthChangeMonth(String month)
    {
        // Switches the shown month without touching iCurrentSelect*, selectYear or selectMonth.
        // Callers such as monthChange and setSelectedDay(Calendar) set selectYear and selectMonth
        // first, because the checks below read them.
        this.month = str2Date(month);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.month);

        dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // The last picked day carries over so drawing can mark it again; drawing only applies it
        // when iCurrentSelectYear and iCurrentSelectMonth equal the shown month.
        lastSelectDay = iCurrentSelectDay;

        Date dateCurrent = str2Date(getMonthStr(new Date()));
        if (dateCurrent.getMonth() == this.month.getMonth())
        {
            isCurrentMonth = true;
        } else
        {
            isCurrentMonth = false;
        }
        //切换
        if (currentYear == selectYear && currentMontth == selectMonth)
        {
            if (iCurrentSelectDay == this.currentDay)
            {
                selectDay = currentDay;
            } else
            {
                selectDay = 0;
            }
        } else
        {
            selectDay = 0;
        }

        //重新计算日历行数（从而获取日历高度）
        lineNum = 1;
        // The same Calendar is moved to day 1 to find the first weekday; the row arithmetic below
        // matches setMonth.
        calendar.set(Calendar.DATE, 1);
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        firstLineNum = 7 - firstIndex;
        lastLineNum = 0;
        int remainderDays = dayOfMonth - firstLineNum;
        while (remainderDays > 7)
        {
            lineNum++;
            remainderDays = remainderDays - 7;
        }
        if (remainderDays > 0)
        {
            lineNum++;
            lastLineNum = remainderDays;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer division leaves up to 6 px unused at the right. For example, a width of 1080
        // gives columns of 154 px with 2 px left over.
        columnWidth = MeasureSpec.getSize(widthMeasureSpec) / 7;
        // Height is title plus week band, plus one pitch per row, plus 10 dp of padding. With
        // title 60, week 40, pitch 50, 6 rows and 10 dp equal to 30 px, this gives 430 px, so a
        // six-row month measures taller than a five-row one.
        float h = titleHeight + weekHeight + lineNum * oneHeight + DensityUtil.dip2px(getContext(), 10);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                        widthMeasureSpec),
                (int) h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float drawTop = 0;
        drawTop += titleHeight;
        drawTop += weekHeight;
        // The canvas is stored so clearCanvas can erase it later. The regions are then drawn top
        // to bottom: title, weekday labels, day rows.
        this.canvas = canvas;
        drawMonth(canvas);
        drawWeek(canvas);
        drawDayAndPre(canvas);
    }

    /**
     * 绘制日期上部的年月显示区
     *
     * @param canvas
     */
    private void drawMonth(Canvas canvas)
    {
        // The title band runs from y 0 down to titleHeight across the full view width.
        bgPaint.setColor(mBgMonth);
        canvas.drawRect(new RectF(0, 0, getWidth(), titleHeight),
                bgPaint);
        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);
        float fontLenght = FontUtil.getFontlength(mPaint, getMonthStr(month));
        float mBorderLineXLoc = (getWidth() - fontLenght) / 2;
        // The baseline is the font leading from FontUtil plus mMonthSpac, the same spacing that
        // was added to titleHeight.
        canvas.drawText(getSelectMonth(month), mBorderLineXLoc,
                FontUtil.getFontLeading(mPaint) + mMonthSpac, mPaint);
    }

    /**
     * 绘制星期显示区
     *
     * @param canvas
     */
    private void drawWeek(Canvas canvas)
    {
        bgPaint.setColor(mBgWeek);
        canvas.drawRect(new RectF(0, titleHeight, getWidth(), weekHeight),
                bgPaint);
        mPaint.setTextSize(mTextSizeWeek);
        for (int i = 0; i < WEEK_STR.length; i++)
        {
            // Today's weekday label gets the highlight color only while today's month and year are
            // on screen.
            if (currentWeek == i && isCurrentMonth && currentYear == selectYear)
            {
                mPaint.setColor(mSelectWeekTextColor);
            } else
            {
                mPaint.setColor(mTextColorWeek);
            }

            // Each label is centered in its column. For example, with a column width of 154 and a
            // label 40 px wide, w is 114 and x is 57 + i * 154.
            int fontlength = (int) FontUtil.getFontlength(mPaint, WEEK_STR[i]);
            int w = columnWidth - fontlength;
            int x = w / 2 + i * columnWidth;
            canvas.drawText(WEEK_STR[i], x, titleHeight + FontUtil.getFontLeading(mPaint), mPaint);
        }
    }

    /**
     * 绘制日期
     *
     * @param canvas
     */
    private void drawDayAndPre(Canvas canvas)
    {
        // drawTop starts at the bottom of the week band. Each later row moves down by oneHeight,
        // the same pitch touchDay uses to find the tapped row.
        float drawTop = 0;
        drawTop += titleHeight;
        drawTop += weekHeight;
        for (int i = 0; i < lineNum; i++)
        {
            // startPosition counts the days drawn in earlier rows: firstLineNum + (i - 1) * 7. For
            // example, with firstLineNum 4, row index 2 starts after 11 days and draws 12 to 18.
            // Row 0 is tested first, so it is never treated as the last row.
            if (i == 0)
            {
                drawDayAndPre(canvas, drawTop, firstLineNum, 0, firstIndex);
            } else if (i == lineNum - 1)
            {
                //最后一行
                drawTop += oneHeight;
                drawDayAndPre(canvas, drawTop, lastLineNum, firstLineNum + (i - 1) * 7, 0);
            } else
            {
                //中间行
                drawTop += oneHeight;
                drawDayAndPre(canvas, drawTop, 7, firstLineNum + (i - 1) * 7, 0);
            }
        }
    }

    /**
     * 绘制日期(包括当天日期高亮，选中日期高亮等效果)
     *
     * @param canvas
     * @param top
     * @param nowLineNum
     * @param startPosition
     * @param firtstIndex
     */
    private void drawDayAndPre(Canvas canvas, float top, int nowLineNum,
                               int startPosition, int firtstIndex)
    {
        //日期行背景的下边界
        float dayBottom = top + dayHeight + mLineSpac;
        // Each row first paints its own band from top to dayBottom and a second band of dayHeight
        // below it in mBgDay; the next row then paints over the lower band.
        bgPaint.setColor(mBgDay);
        canvas.drawRect(new RectF(0, top, getWidth(), dayBottom), bgPaint);
        //日期行下方背景
        canvas.drawRect(new RectF(0, dayBottom, getWidth(), dayBottom + dayHeight), bgPaint);
        mPaint.setTextSize(mTextSizeDay);
        float base_line = FontUtil.getFontLeading(mPaint);
        for (int i = 0; i < nowLineNum; i++)
        {
            // The column is offset by firtstIndex, which is only non-zero for the first row, so
            // day 1 lands under its weekday.
            int xLineStart = (i + firtstIndex) * columnWidth;
            int day = startPosition + i + 1;
            //获取当月当前日期绘制到日历，并高亮显示
            mPaint.setTextSize(mTextSizeDay);
            // Today's cell gets a dashed stroke box in R.color.button_nomorl_bg, using
            // mCurrentBgDashPath and mCurrentBgStrokeWidth, but only while today's month and year
            // are on screen.
            if (isCurrentMonth && currentDay == day && currentYear == selectYear)
            {
                mPaint.setColor(mTextColorDay);

                bgPaint.setColor(getResources().getColor(R.color.button_nomorl_bg));
                bgPaint.setStyle(Paint.Style.STROKE);
                DashPathEffect dashPath = new DashPathEffect(mCurrentBgDashPath, 1);
                bgPaint.setPathEffect(dashPath);
                bgPaint.setStrokeWidth(mCurrentBgStrokeWidth);
                canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 4,
                        top - mSelectRadius + dayHeight + 10,
                        xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 4,
                        top + mSelectRadius + dayHeight,
                        bgPaint);
            }
            //移除框框
            bgPaint.setPathEffect(null);
            // bgPaint goes back to a solid fill with zero stroke width after the optional dashed
            // box, so the filled boxes below and the next row's background are not drawn dashed.
            bgPaint.setStrokeWidth(0);
            bgPaint.setStyle(Paint.Style.FILL);



            //获取历史年份
            if (currentYear > selectYear && currentYear > iCurrentSelectYear)
            {
                // When the shown month is the month of the last pick, lastSelectDay gets the
                // filled mSelectBg box with mSelectTextColor, and other days fall through to
                // record marking. If only the month matches but the year differs, days get plain
                // text.
                if (iCurrentSelectMonth == selectMonth)
                {
                    if (iCurrentSelectYear == selectYear)
                    {
                        // This filled box is drawn with the same geometry as the record and
                        // selection boxes: a third of the column width plus mSelectRadius on each
                        // side of the column center.
                        if(lastSelectDay == day)
                        {
                            //设置选中背景样式
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                    top - mSelectRadius + dayHeight + 10,
                                    xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                    top + mSelectRadius + dayHeight,
                                    bgPaint);
                        }else
                        {
                            // Record marking compares every entry with the cell. An entry equal to
                            // day - 1 draws the #D3F6D8 box, except on selectDay, where the loop
                            // stops. A non-matching entry draws the selection box if the cell is
                            // selectDay, or sets plain text otherwise. Example: recordData [2, 9]
                            // and day 3 draws the box on the first entry, and the second entry
                            // leaves plain text.
                            if (recordData == null || recordData.size() == 0)
                            {
                                //设置为日期文字颜色
                                mPaint.setColor(mTextColorDay);
                            } else
                            {
                                for (int j = 0; j < recordData.size(); j++)
                                {
                                    //如果此日历中的日期和录像日期的日期相同则进行高亮标记
                                    if (recordData.get(j) + 1 == day)
                                    {
                                        // On the selected day a matching record stops the loop, so
                                        // that cell keeps whatever styling earlier entries gave it
                                        // and gets no record box.
                                        if(selectDay == day)
                                        {
                                            //设置为选中状态
                                            break;
                                        }
                                        //设置为日期文字颜色
                                        mPaint.setColor(mTextColorDay);
                                        bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                        canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                                top - mSelectRadius + dayHeight + 10,
                                                xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                                top + mSelectRadius + dayHeight,
                                                bgPaint);
                                    }else
                                    {
                                        if (selectDay == day)
                                        {
                                            //设置选中背景样式
                                            mPaint.setColor(mSelectTextColor);
                                            bgPaint.setColor(mSelectBg);
                                            canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                                    top - mSelectRadius + dayHeight + 10,
                                                    xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                                    top + mSelectRadius + dayHeight,
                                                    bgPaint);
                                        } else
                                        {
                                            mPaint.setColor(mTextColorDay);
                                        }
                                    }
                                }
                            }
                        }
                    } else
                    {
                        //设置为日期文字颜色
                        mPaint.setColor(mTextColorDay);
                    }
                } else
                {
                    // In a past year with a month other than the last pick's, only selectDay and
                    // the record list decide the cell's look; lastSelectDay is not consulted.
                    if (recordData == null || recordData.size() == 0)
                    {
                        //设置为日期文字颜色
                        mPaint.setColor(mTextColorDay);
                    } else
                    {
                        for (int j = 0; j < recordData.size(); j++)
                        {
                            //如果此日历中的日期和录像日期的日期相同则进行高亮标记
                            if (recordData.get(j) + 1 == day)
                            {
                                if(selectDay == day)
                                {
                                    //设置为选中状态
                                    break;
                                }
                                //设置为日期文字颜色
                                mPaint.setColor(mTextColorDay);
                                bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                        top - mSelectRadius + dayHeight + 10,
                                        xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                        top + mSelectRadius + dayHeight,
                                        bgPaint);
                            } else
                            {
                                if (selectDay == day)
                                {
                                    //设置选中背景样式
                                    mPaint.setColor(mSelectTextColor);
                                    bgPaint.setColor(mSelectBg);
                                    canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                            top - mSelectRadius + dayHeight + 10,
                                            xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                            top + mSelectRadius + dayHeight,
                                            bgPaint);
                                } else
                                {
                                    mPaint.setColor(mTextColorDay);
                                }
                            }
                        }
                    }
                }
            } else if (iCurrentSelectYear == selectYear && currentMontth > selectMonth)
            {
                // For the last pick's month, lastSelectDay == 0 means no day has been picked, so
                // selectDay and records decide. Once a day is picked, lastSelectDay decides when
                // there are no records.
                if (iCurrentSelectMonth == selectMonth)
                {

                    //判断是否点击日历
                    if (lastSelectDay == 0)
                    {
                        //未点击日历时，显示录像区域
                        if (selectDay == day)
                        {
                            //设置选中背景样式
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                    top - mSelectRadius + dayHeight + 10,
                                    xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                    top + mSelectRadius + dayHeight,
                                    bgPaint);
                        } else
                        {
                            // With no records, the cell only needs the plain day text color.
                            if (recordData == null || recordData.size() == 0)
                            {
                                //设置为日期文字颜色
                                mPaint.setColor(mTextColorDay);
                            } else
                            {
                                for (int j = 0; j < recordData.size(); j++)
                                {
                                    //如果此日历中的日期和录像日期的日期相同则进行高亮标记
                                    if (recordData.get(j) + 1 == day)
                                    {
                                        if(selectDay == day)
                                        {
                                            //设置为选中状态
                                            break;
                                        }
                                        //设置为日期文字颜色
                                        mPaint.setColor(mTextColorDay);
                                        bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                        canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                                top - mSelectRadius + dayHeight + 10,
                                                xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                                top + mSelectRadius + dayHeight,
                                                bgPaint);
                                    }else
                                    {
                                        if (selectDay == day)
                                        {
                                            //设置选中背景样式
                                            mPaint.setColor(mSelectTextColor);
                                            bgPaint.setColor(mSelectBg);
                                            canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                                    top - mSelectRadius + dayHeight + 10,
                                                    xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                                    top + mSelectRadius + dayHeight,
                                                    bgPaint);
                                        } else
                                        {
                                            mPaint.setColor(mTextColorDay);
                                        }
                                    }
                                }
                            }

                        }
                    } else
                    {
                        // A picked day with an empty record list gets the filled selection box at
                        // lastSelectDay, and every other day gets plain text.
                        if (recordData == null || recordData.size() == 0)
                        {
                            if (lastSelectDay == day)
                            {
                                //设置选中背景样式
                                mPaint.setColor(mSelectTextColor);
                                bgPaint.setColor(mSelectBg);
                                canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                        top - mSelectRadius + dayHeight + 10,
                                        xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                        top + mSelectRadius + dayHeight,
                                        bgPaint);
                            } else
                            {
                                //设置为日期文字颜色
                                mPaint.setColor(mTextColorDay);
                            }
                        } else
                        {
                            // Unlike the other record loops, a matching entry on the selected day
                            // skips only that entry and keeps scanning, and a non-matching entry
                            // on selectDay only sets colors without drawing a box.
                            for (int j = 0; j < recordData.size(); j++)
                            {
                                //如果此日历中的日期和录像日期的日期相同则进行高亮标记
                                if (recordData.get(j) + 1 == day)
                                {
                                    if(selectDay == day)
                                    {
                                        //设置日历选中状态（不作改变）
                                        continue;
                                    }
                                    //设置为日期文字颜色
                                    mPaint.setColor(mTextColorDay);
                                    bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                    canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                            top - mSelectRadius + dayHeight + 10,
                                            xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                            top + mSelectRadius + dayHeight,
                                            bgPaint);
                                } else
                                {
                                    if (selectDay == day)
                                    {
                                        //设置选中背景样式
                                        mPaint.setColor(mSelectTextColor);
                                        bgPaint.setColor(mSelectBg);
                                    } else
                                    {
                                        mPaint.setColor(mTextColorDay);
                                    }
                                }
                            }
                        }
                    }
                } else
                {
                    if (recordData == null || recordData.size() == 0)
                    {
                        //设置为日期文字颜色
                        mPaint.setColor(mTextColorDay);
                    } else
                    {
                        for (int j = 0; j < recordData.size(); j++)
                        {
                            //如果此日历中的日期和录像日期的日期相同则进行高亮标记
                            if (recordData.get(j) + 1 == day)
                            {
                                if(selectDay == day)
                                {
                                    //设置日历选中状态（不作改变）
                                    break;
                                }
                                //设置为日期文字颜色
                                mPaint.setColor(mTextColorDay);
                                bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                        top - mSelectRadius + dayHeight + 10,
                                        xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                        top + mSelectRadius + dayHeight,
                                        bgPaint);
                            } else
                            {
                                if (selectDay == day)
                                {
                                    //设置选中背景样式
                                    mPaint.setColor(mSelectTextColor);
                                    bgPaint.setColor(mSelectBg);
                                    canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                            top - mSelectRadius + dayHeight + 10,
                                            xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                            top + mSelectRadius + dayHeight,
                                            bgPaint);
                                } else
                                {
                                    mPaint.setColor(mTextColorDay);
                                }
                            }
                        }
                        // Runs after every entry has been examined, so the day numbers in this
                        // branch are drawn in the plain day color.
                        mPaint.setColor(mTextColorDay);
                    }
                }
            } else if (currentYear == selectYear && currentMontth < selectMonth)
            {
                //未来日期文字颜色
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
            } else if (currentYear < selectYear)
            {
                //未来日期文字颜色
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
            } else if (currentYear == selectYear && currentMontth == selectMonth && currentDay < day)
            {
                //未来日期文字颜色
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
            } else
            {
                // The remaining case includes today's month up to today. Before any day is picked
                // (lastSelectDay 0), selectDay gets the filled box; otherwise the record list is
                // scanned.
                if (lastSelectDay == 0)
                {
                    //未点击日历时，显示录像区域
                    if (selectDay == day)
                    {
                        //设置选中背景样式
                        mPaint.setColor(mSelectTextColor);
                        bgPaint.setColor(mSelectBg);
                        canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                top - mSelectRadius + dayHeight + 10,
                                xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                top + mSelectRadius + dayHeight,
                                bgPaint);
                    } else
                    {
                        // Setting the plain color before the loop means an empty record list still
                        // leaves the cell with the default day color; this path reads recordData
                        // without a null test.
                        mPaint.setColor(mTextColorDay);
                        for (int j = 0; j < recordData.size(); j++)
                        {
                            //如果此日历中的日期和录像日期的日期相同则进行高亮标记
                            if (recordData.get(j) + 1 == day)
                            {
                                if(selectDay == day)
                                {
                                    //设置日历选中状态（不作改变）
                                    break;
                                }
                                //设置为日期文字颜色
                                mPaint.setColor(mTextColorDay);
                                bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                        top - mSelectRadius + dayHeight + 10,
                                        xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                        top + mSelectRadius + dayHeight,
                                        bgPaint);
                            } else
                            {
                                if (selectDay == day)
                                {
                                    //设置选中背景样式
                                    mPaint.setColor(mSelectTextColor);
                                    bgPaint.setColor(mSelectBg);
                                    canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                            top - mSelectRadius + dayHeight + 10,
                                            xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                            top + mSelectRadius + dayHeight,
                                            bgPaint);
                                } else
                                {
                                    mPaint.setColor(mTextColorDay);
                                }
                            }
                        }
                    }
                } else
                {
                    // Once a day has been picked, the pick's year and month decide whether
                    // lastSelectDay is marked on this page; other pages only show records and
                    // selectDay.
                    if (iCurrentSelectYear == selectYear)
                    {
                        if (iCurrentSelectMonth == selectMonth)
                        {
                            // The picked day gets the filled selection box and skips record
                            // marking entirely.
                            if (lastSelectDay == day)
                            {
                                //设置选中背景样式
                                mPaint.setColor(mSelectTextColor);
                                bgPaint.setColor(mSelectBg);
                                canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                        top - mSelectRadius + dayHeight + 10,
                                        xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                        top + mSelectRadius + dayHeight,
                                        bgPaint);
                            } else
                            {
                                // Days other than the picked one are only marked from the record
                                // list.
                                if (recordData == null || recordData.size() == 0)
                                {
                                    //设置为日期文字颜色
                                    mPaint.setColor(mTextColorDay);
                                } else
                                {
                                    for (int j = 0; j < recordData.size(); j++)
                                    {
                                        //如果此日历中的日期和录像日期的日期相同则进行高亮标记
                                        if (recordData.get(j) + 1 == day)
                                        {
                                            if(selectDay == day)
                                            {
                                                //设置日历选中状态（不作改变）
                                                break;
                                            }
                                            //设置为日期文字颜色
                                            mPaint.setColor(mTextColorDay);
                                            bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                            canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                                    top - mSelectRadius + dayHeight + 10,
                                                    xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                                    top + mSelectRadius + dayHeight,
                                                    bgPaint);
                                        } else
                                        {
                                            if (selectDay == day)
                                            {
                                                //设置选中背景样式
                                                mPaint.setColor(mSelectTextColor);
                                                bgPaint.setColor(mSelectBg);
                                                canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                                        top - mSelectRadius + dayHeight + 10,
                                                        xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                                        top + mSelectRadius + dayHeight,
                                                        bgPaint);
                                            } else
                                            {
                                                mPaint.setColor(mTextColorDay);
                                            }
                                        }
                                    }
                                    // After the loop the text color goes back to plain, so record
                                    // and selection boxes stay but mSelectTextColor does not carry
                                    // to the number.
                                    mPaint.setColor(mTextColorDay);
                                }
                            }
                        } else
                        {
                            // The same year but a different month than the pick: record marking
                            // with selectDay.
                            if (recordData == null || recordData.size() == 0)
                            {
                                //设置为日期文字颜色
                                mPaint.setColor(mTextColorDay);
                            } else
                            {
                                for (int j = 0; j < recordData.size(); j++)
                                {
                                    //如果此日历中的日期和录像日期的日期相同则进行高亮标记
                                    if (recordData.get(j) + 1 == day)
                                    {
                                        if(selectDay == day)
                                        {
                                            //设置日历选中状态（不作改变）
                                            break;
                                        }
                                        //设置为日期文字颜色
                                        mPaint.setColor(mTextColorDay);
                                        bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                        canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                                top - mSelectRadius + dayHeight + 10,
                                                xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                                top + mSelectRadius + dayHeight,
                                                bgPaint);
                                    } else
                                    {
                                        if (selectDay == day)
                                        {
                                            //设置选中背景样式
                                            mPaint.setColor(mSelectTextColor);
                                            bgPaint.setColor(mSelectBg);
                                            canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                                    top - mSelectRadius + dayHeight + 10,
                                                    xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                                    top + mSelectRadius + dayHeight,
                                                    bgPaint);
                                        } else
                                        {
                                            mPaint.setColor(mTextColorDay);
                                        }
                                    }
                                }
                            }
                        }
                    } else
                    {
                        // A different year than the pick: record marking with selectDay.
                        if (recordData == null || recordData.size() == 0)
                        {
                            //设置为日期文字颜色
                            mPaint.setColor(mTextColorDay);
                        } else
                        {
                            for (int j = 0; j < recordData.size(); j++)
                            {
                                //如果此日历中的日期和录像日期的日期相同则进行高亮标记
                                if (recordData.get(j) + 1 == day)
                                {
                                    if(selectDay == day)
                                    {
                                        //设置日历选中状态（不作改变）
                                        break;
                                    }
                                    //设置为日期文字颜色
                                    mPaint.setColor(mTextColorDay);
                                    bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                    canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                            top - mSelectRadius + dayHeight + 10,
                                            xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                            top + mSelectRadius + dayHeight,
                                            bgPaint);
                                } else
                                {
                                    if (selectDay == day)
                                {
                                    //设置选中背景样式
                                    mPaint.setColor(mSelectTextColor);
                                    bgPaint.setColor(mSelectBg);
                                    canvas.drawRect(xLineStart + columnWidth / 2 - mSelectRadius - columnWidth / 3,
                                            top - mSelectRadius + dayHeight + 10,
                                            xLineStart + columnWidth / 2 + mSelectRadius + columnWidth / 3,
                                            top + mSelectRadius + dayHeight,
                                            bgPaint);
                                } else
                                {
                                    mPaint.setColor(mTextColorDay);
                                }
                                }
                            }
                        }
                    }
                }
            }
            // The day number is centered in its column. For example, with a column of 154 and a
            // text width of 30, the offset is 62. Its baseline is top plus a fixed 13 px,
            // mLineSpac and the font leading.
            int daylenght = (int) FontUtil.getFontlength(mPaint, day + "");
            int xPerlen = (columnWidth - daylenght) / 2;

            canvas.drawText(day + "", xLineStart + xPerlen, top+13 + mLineSpac + base_line, mPaint);

        }
    }

    /**
     * 功能：格式化日期
     *
     * @param date
     * @return
     */
    public String getMonthStr(Date date)
    {
        // Builds a new formatter on each call with the default locale and time zone. This
        // yyyy-MM-dd form is the only one str2Date, setMonth and setMonthChangeMonth accept.
        return ((new SimpleDateFormat("yyyy-MM-dd")).format(date));
    }

    /**
     * 功能：格式化日期
     *
     * @param date
     * @return
     */
    public String getSelectMonth(Date date)
    {
        // The year-month form drawn in the title and used as the prefix of the date string sent to
        // onDayClick.
        return ((new SimpleDateFormat("yyyy-MM")).format(date));
    }

    /**
     * 功能：格式化日期
     *
     * @param date
     * @return
     */
    public String getCurrentSelectMonth(Date date)
    {
        // Month number without zero padding, so the third month gives 3.
        return ((new SimpleDateFormat("M")).format(date));
    }

    /**
     * 功能：删除掉画布上的上次图案
     */
    public void clearCanvas()
    {
        // CLEAR mode erases every pixel of the canvas kept from the last onDraw. invalidate then
        // schedules a fresh draw. Switching the local paint back to SRC only affects this
        // throwaway paint.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        invalidate();
    }

    private Date str2Date(String month)
    {
        // Returns null after printing the stack trace when the text is not yyyy-MM-dd. Callers
        // pass the result straight to Calendar.setTime.
        Date date = null;
        try
        {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(month);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        // Raw screen coordinates measure movement, so the distance stays correct even if the view
        // moves. The tap location below uses event.getX and getY because zone tests need
        // view-local coordinates.
        int currentXPosition = (int) event.getRawX();
        int currentYPosition = (int) event.getRawY();
        switch (actionCode)
        {
            case MotionEvent.ACTION_DOWN:
            {
                xDownPosition = (int) event.getRawX();
                yDownPosition = (int) event.getRawY();
                break;
            }
            // OUTSIDE, CANCEL and UP are handled alike. A move within 10 px on both axes is a tap.
            // A drag left of more than 50 px calls onRightRowClick, and a drag right calls
            // onLeftRowClick. Horizontal moves of 11 to 50 px do nothing. Example: down at x 500
            // and up at x 420 is an 80 px leftward drag, so onRightRowClick is called.
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                if (Math.abs(xDownPosition - currentXPosition) <= 10 && Math.abs(yDownPosition - currentYPosition) <= 10)
                {
                    focusPoint.set(event.getX(), event.getY());
                    touchFocusMove(focusPoint, true);
                } else if (xDownPosition - currentXPosition > 50)
                {
                    listener.onRightRowClick();
                } else if (currentXPosition - xDownPosition > 50)
                {
                    listener.onLeftRowClick();
                }
                break;
            }
            default:
            {
                break;
            }
        }
        // Returning true for every action consumes the gesture, which is needed for ACTION_UP to
        // reach this view after ACTION_DOWN.
        return true;
    }

    /**
     * Splits a tap by its y value into the title band (arrows or title), the week band (weekday),
     * or anything lower (day grid). Title and week taps only do something when isClick is true and
     * a listener is set.
     */
    public void touchFocusMove(PointF focusPoint, boolean isClick)
    {
        if (focusPoint.y <= titleHeight)
        {
            if (isClick)
            {
                if (listener != null)
                {
                    // Each arrow zone starts at rowLStart or rowRStart and is rowWidth plus twice
                    // mMonthRowSpac wide; a tap strictly between the two starts counts as a title
                    // click and reports the shown date.
                    if (focusPoint.x >= rowLStart && focusPoint.x < rowLStart + mMonthRowSpac * 2 + rowWidth)
                    {
                        listener.onLeftRowClick();
                    } else if (focusPoint.x > rowRStart && focusPoint.x < rowRStart + mMonthRowSpac * 2 + rowWidth)
                    {
                        listener.onRightRowClick();
                    } else if (focusPoint.x > rowLStart && focusPoint.x < rowRStart)
                    {
                        listener.onTitleClick(getMonthStr(month), month);
                    }
                }
            }
        } else if (focusPoint.y <= titleHeight + weekHeight)
        {
            if (isClick)
            {
                if (listener != null)
                {
                    // The column is the ceiling of x / columnWidth, clamped to 1 through 7, then
                    // made zero-based. For example, with a column width of 154, x 300 gives 1.95,
                    // which becomes 2 and index 1. A tap exactly on a boundary such as 308 stays
                    // in the left column.
                    int start = (int) focusPoint.x / columnWidth;
                    if (focusPoint.x / columnWidth - start > 0)
                    {
                        start = start + 1;
                    }
                    if (start <= 0)
                    {
                        start = 1;
                    }
                    if (start > 7)
                    {
                        start = 7;
                    }
                    if (listener != null)
                    {
                        listener.onWeekClick(start - 1, WEEK_STR[start - 1]);
                    }
                }
            }
        } else
        {
            touchDay(focusPoint, isClick);
        }
    }

    /**
     * 功能：屏幕点击事件处理
     *
     * @param focusPoint
     * @param isClick
     */
    private void touchDay(PointF focusPoint, boolean isClick)
    {
        // 初始化点击的日历行数
        int focusLine = 1;
        // 初始化点击的列数
        int focusRow = 1;
        // 记录每行底部y坐标
        float rowBottom = titleHeight + weekHeight + oneHeight;
        // 初始化未点击到日历区域
        boolean isIn = false;
        // rowBottom starts at the bottom of the first day row and moves down one pitch at a time
        // until it reaches the tap. Example: title 60, week 40 and pitch 50 with y 205 test 150,
        // 200 and then 250, so focusLine is 3. A tap below the last row leaves isIn false.
        for (int i = 1; i <= lineNum; i++)
        {
            if (rowBottom < focusPoint.y)
            {// Y轴点击位置大于每行的底部Y轴坐标
                rowBottom += oneHeight;
            } else
            { // 点击到日历区域
                isIn = true;
                // 点击的行数
                focusLine = i;
                break;
            }
        }
        if (isIn)
        {
            // The same ceiling and clamp as the week band gives a 1-based column from 1 to 7.
            focusRow = (int) focusPoint.x / columnWidth; // 点击的列数
            if (focusPoint.x / columnWidth - focusRow > 0)
            {
                focusRow = focusRow + 1;
            }
            if (focusRow <= 0)
            {
                focusRow = 1;
            }
            if (focusRow > 7)
            { // 列数不超过7
                focusRow = 7;
            }
            // In the first row, columns up to firstIndex are blank, so the current selection is
            // reselected; otherwise the day is the column minus firstIndex. For example, with
            // firstIndex 3, column 5 is day 2.
            if (focusLine == 1)
            { // 第一行
                if (focusRow <= firstIndex)
                {
                    setSelectedDay(selectDay, true);
                } else
                {
                    setSelectedDay(focusRow - firstIndex, isClick);
                }
            } else if (focusLine == lineNum)
            { // 最后一行
                // In the last row, columns past lastLineNum are blank. Otherwise the day is
                // firstLineNum + (row - 2) * 7 + column; for example, firstLineNum 4, row 3 and
                // column 2 give day 13.
                if (focusRow > lastLineNum)
                {
                    setSelectedDay(selectDay, true);
                } else
                {
                    setSelectedDay(
                            firstLineNum + (focusLine - 2) * 7 + focusRow,
                            isClick);
                }
            } else
            { // 中间行
                setSelectedDay(
                        firstLineNum + (focusLine - 2) * 7 + focusRow,
                        isClick);
            }
        } else
        {
            // Taps below the grid reselect the current selectDay. When nothing is selected that is
            // 0, and with a listener set 0 is still reported through onDayClick.
            setSelectedDay(selectDay, true);
        }
    }

    /**
     * Refuses any day after today: a later year, a later month of this year, or a later day of
     * this month leaves everything unchanged. Otherwise it selects the day, redraws and, only if a
     * listener is set, records the shown year, month and day as the last pick and reports the day
     * with "yyyy-MM-" plus the unpadded day.
     */
    public void setSelectedDay(int day, boolean isClick)
    {
        //设置日 是否超出当前日期 超出则不处理
        if (selectYear > currentYear)
        {
            return;
        } else if (selectYear == currentYear && selectMonth > currentMontth)
        {
            return;
        } else if (selectYear == currentYear && selectMonth == currentMontth && currentDay < day)
        {
            return;
        }
        selectDay = day;
        invalidate();
        if (listener != null)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(month);

            iCurrentSelectYear = calendar.get(Calendar.YEAR);
            iCurrentSelectMonth = calendar.get(Calendar.MONTH) + 1;

            // lastSelectDay is set together with iCurrentSelectDay so drawing marks this pick
            // right away, without waiting for a month switch to copy it.
            iCurrentSelectDay = selectDay;
            lastSelectDay = selectDay;
            listener.onDayClick(selectDay, getSelectMonth(month)+"-"+day);
        }
    }


    /**
     * For a later year or a later month of this year, the list is stored without a redraw.
     * Otherwise the held list is cleared first. An empty argument then only redraws. A non-empty
     * one replaces the held list by reference and redraws. If the argument is the same list object
     * the view already holds, the clear empties it before the size check.
     */
    public void setSelectedDayByRecord(List<Integer> recordData, boolean isClick)
    {
        //设置日 是否超出当前日期 超出则不处理
        if (selectYear > currentYear)
        {
            this.recordData = recordData;
            return;
        } else if (selectYear == currentYear && selectMonth > currentMontth)
        {
            this.recordData = recordData;
            return;
        }
        this.recordData.clear();
        //没有录像数据时只刷新界面
        if (recordData.size() < 1)
        {
            invalidate();
            return;
        }
        if (listener != null)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(month);

        }
        this.recordData = recordData;
        invalidate();

    }


    /**
     * Copies the calendar's year, month and day into the pick fields and into selectYear and
     * selectMonth before the future-date test. A rejected future date still changes those fields
     * but not the shown month or selectDay. The listener is not called.
     */
    public void setSelectedDay(Calendar calendar)
    {
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        iCurrentSelectMonth = calendar.get(Calendar.MONTH) + 1;
        iCurrentSelectYear = calendar.get(Calendar.YEAR);
        iCurrentSelectDay = calendar.get(Calendar.DATE);

        selectMonth = calendar.get(Calendar.MONTH) + 1;
        this.selectYear = calendar.get(Calendar.YEAR);

        //设置日 是否超出当前日期 超出则不处理
        if (selectYear > currentYear)
        {
            return;
        } else if (selectYear == currentYear && selectMonth > currentMontth)
        {
            return;
        } else if (selectYear == currentYear && selectMonth == currentMontth && currentDay < day)
        {
            return;
        }
        selectDay = day;
        lastSelectDay = selectDay;
        // Switching the month afterwards resets selectDay to 0 unless today's month is shown and
        // the day equals today. lastSelectDay, refreshed from iCurrentSelectDay, then carries the
        // highlight.
        setMonthChangeMonth(getMonthStr(calendar.getTime()));
        invalidate();
    }

    @Override
    public void invalidate()
    {
        // Every redraw also requests a layout, so onMeasure recomputes the height from the new
        // lineNum when a month needs more or fewer rows.
        requestLayout();
        super.invalidate();
    }

    /**
     * 功能：上下月切换处理
     *
     * @param changeMonth +-1月
     */
    public void monthChange(int changeMonth)
    {
        // Moves the shown date by changeMonth months. Calendar rolls the year over, so stepping
        // back from the first month lands on the twelfth month of the year before, and it clamps
        // the day when the target month is shorter, for example 31 to 30. selectYear and
        // selectMonth are set before setMonthChangeMonth, which reads them.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        calendar.add(Calendar.MONTH, changeMonth);
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH) + 1;
        setMonthChangeMonth(getMonthStr(calendar.getTime()));
        invalidate();
    }

    /**
     * The 1-based month of the page on screen, as set by initCompute, monthChange or
     * setSelectedDay(Calendar).
     */
    public int getCurrentSelectMonth()
    {
        return selectMonth;
    }

    /**
     * The year of the page on screen, updated alongside selectMonth.
     */
    public int getCureentSelectYear()
    {
        return selectYear;
    }

    public void updateCalenderData(int[] data)
    {
        this.data = data;
    }

    /**
     * Without a listener, day taps still select and redraw but leave the last-pick fields
     * unchanged, and title and week taps are ignored.
     */
    public void setCustomCalendarClickListener(onCustomCalendarClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * 功能：动作监听接口
     *
     */
    public interface onCustomCalendarClickListener
    {

        /**
         * 功能：标题事件
         *
         * @param month     当前选中日期（yyyy-MM-dd）
         * @param date      当前选中日期（Date）
         */
        void onTitleClick(String month, Date date);

        /**
         * 功能：星期事件
         *
         * @param position 点击位置
         * @param week     当前星期
         */
        void onWeekClick(int position, String week);

        /**
         * 功能：天数事件
         *
         * @param day   点击天数
         * @param date 选中日期（yyyy-MM-d）
         */
        void onDayClick(int day, String date);

        /**
         * Called for a tap in the left arrow zone or a rightward drag of more than 50 px.
         */
        void onLeftRowClick();

        /**
         * Called for a tap in the right arrow zone or a leftward drag of more than 50 px.
         */
        void onRightRowClick();

    }
}
