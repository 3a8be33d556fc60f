/*
 * Holds the deposit and balance payment data of a presale order and classifies where the balance
 * window stands relative to the device clock. getMyOrderPrepayInfoFromJsonObj converts the four
 * date keys from seconds to milliseconds and nests a MyOrderPrePayLable. getPrepayType then feeds
 * retainageStartDate, retainageEndDate and isCanFinalPayment into PrepayType.getPrepayType. The
 * static helpers format millisecond stamps as text and parse text back into milliseconds,
 * independently of any instance.
 */
package com.lanvevio.android.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MyOrderPrepayInfo extends MyOrderBaseModel
{
    
    private static final long serialVersionUID = 1L;
    
    private String downPayment; // 已支付定金金额
    
    /**
     * Milliseconds after parsing, since the JSON seconds value is multiplied by 1000; 0 when the
     * key is missing.
     */
    private long downPaymentEndDate; // 已支付定金预售结束时间
    
    private long downPaymentStartDate; // 已支付定金预售开始时间
    
    private String expansionPayment; // 补零价格
    
    private boolean isCanFinalPayment; // 是否可付补零标志
    
    private boolean isPayDown; // 是否已经支付定金标志
    
    private boolean isSettle; // 是否完成支付
    
    private String retainage; // 补零比率
    
    private long retainageEndDate; // 补零预售结束时间
    
    private long retainageStartDate; // 补零预售开始时间
    
    private String shouldPayRetainage; // 应付款补零
    
    private MyOrderPrePayLable prePayLable;
    
    /**
     * Sorts a balance-payment window into four cases: TYPE_BEFORE before the window opens or when
     * final payment is not allowed, TYPE_ON inside it, TYPE_OFF after it, and TYPE_INVALID when
     * the clock fits none of those tests.
     */
    public enum PrepayType
    {
        TYPE_INVALID(-1), TYPE_BEFORE(0), TYPE_ON(1), TYPE_OFF(2);
        
        private int type;
        
        private PrepayType(int type)
        {
            this.type = type;
        }
        
        public int getType()
        {
            return this.type;
        }
        
        /**
         * Searches the constants in order for a matching int code. An unknown code such as 5 falls
         * back to TYPE_BEFORE, while -1 finds TYPE_INVALID.
         */
        public static PrepayType getPrepayType(int type)
        {
            for (PrepayType value : PrepayType.values())
            {
                if (value.getType() == type)
                {
                    return value;
                }
                
            }
            return TYPE_BEFORE;
        }
        
        public static PrepayType getPrepayType(long retainageStartDate, long retainageEndDate, boolean isCanFinalPayment)
        {
            // A false flag returns TYPE_BEFORE at once, whatever the dates are, so the clock is
            // not read.
            if (!isCanFinalPayment)
            {
                return TYPE_BEFORE;
            }
            else
            {
                // 获取当前时间戳
                long currentStamp = System.currentTimeMillis();
                
                // Both bounds are inclusive for TYPE_ON. With start 100 and end 200: now 50 gives
                // TYPE_BEFORE, 100 and 200 give TYPE_ON, and 201 gives TYPE_OFF. If start is after
                // end, say start 200 and end 100, now 150 fails all three tests and gives
                // TYPE_INVALID. Missing dates parse to 0, so both bounds are 0 and any current
                // time gives TYPE_OFF.
                return currentStamp < retainageStartDate && currentStamp < retainageEndDate ? TYPE_BEFORE
                        : (currentStamp >= retainageStartDate && currentStamp <= retainageEndDate) ? TYPE_ON
                                : (currentStamp > retainageStartDate && currentStamp > retainageEndDate) ? TYPE_OFF
                                        : TYPE_INVALID;
            }
        }
    }
    
    // 定金支付
    public void setPayDown(String downPayment)
    {
        this.downPayment = downPayment;
    }
    
    public String getDownPayment()
    {
        return downPayment;
    }
    
    public void setDownPaymentEndDate(long downPaymentEndDate)
    {
        this.downPaymentEndDate = downPaymentEndDate;
    }
    
    public long getDownPaymentEndDate()
    {
        return downPaymentEndDate;
    }
    
    public void setDownPaymentStartDate(long downPaymentStartDate)
    {
        this.downPaymentStartDate = downPaymentStartDate;
    }
    
    public long getDownPaymentStartDate()
    {
        return downPaymentStartDate;
    }
    
    public void setExpansionPayment(String expansionPayment)
    {
        this.expansionPayment = expansionPayment;
    }
    
    public String getExpansionPayment()
    {
        return expansionPayment;
    }
    
    public boolean isCanFinalPayment()
    {
        return isCanFinalPayment;
    }
    
    public void setCanFinalPayment(boolean isCanFinalPayment)
    {
        this.isCanFinalPayment = isCanFinalPayment;
    }
    
    public boolean isPayDown()
    {
        return isPayDown;
    }
    
    /**
     * Overloads setPayDown(String): a boolean argument sets isPayDown and a String argument sets
     * downPayment, so the argument type alone picks the field.
     */
    public void setPayDown(boolean isPayDown)
    {
        this.isPayDown = isPayDown;
    }
    
    public boolean isSettle()
    {
        return isSettle;
    }
    
    public void setSettle(boolean isSettle)
    {
        this.isSettle = isSettle;
    }
    
    // 补零支付
    public void setRetainage(String retainage)
    {
        this.retainage = retainage;
    }
    
    public String getRetainage()
    {
        return retainage;
    }
    
    public void setRetainageEndDate(long retainageEndDate)
    {
        this.retainageEndDate = retainageEndDate;
    }
    
    public long getRetainageEndDate()
    {
        return retainageEndDate;
    }
    
    public void setRetainageStartDate(long retainageStartDate)
    {
        this.retainageStartDate = retainageStartDate;
    }
    
    public long getRetainageStartDate()
    {
        return retainageStartDate;
    }
    
    public String getShouldPayRetainage()
    {
        return shouldPayRetainage;
    }
    
    public void setShouldPayRetainage(String shouldPayRetainage)
    {
        this.shouldPayRetainage = shouldPayRetainage;
    }
    
    public MyOrderPrePayLable getPrePayLable()
    {
        return prePayLable;
    }
    
    public void setPrePayLable(MyOrderPrePayLable prePayLable)
    {
        this.prePayLable = prePayLable;
    }
    
    /**
     * Recomputed from the current clock on every call, so the same object can move from
     * TYPE_BEFORE to TYPE_ON to TYPE_OFF as time passes.
     */
    public PrepayType getPrepayType()
    {
        return PrepayType.getPrepayType(retainageStartDate, retainageEndDate, isCanFinalPayment);
    }
    
    public static String getCurrentTime(long stamp)
    {
        // Each call builds its own formatter, so no SimpleDateFormat is shared between threads. It
        // uses the device's default time zone, so the same stamp prints differently across zones.
        // The stamp must be in milliseconds, as the parser produces.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String formatString = format.format(new Date(stamp));
        return formatString;
    }

    public static String getCurrentTime2(long stamp)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String formatString = format.format(new Date(stamp));
        return formatString;
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的时间转换成时间戳，解析失败时返回 0。
     */
    protected static long getTimestamp(String dateStr) {
        // Only ParseException is caught, so a null dateStr throws out of this method; the parsed
        // text is read in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long stamp = 0;
        try {
            java.util.Date d = formatter.parse(dateStr);
            stamp = d.getTime();
        } catch (ParseException e) {

            e.printStackTrace();

        }

        return stamp;
    }
    
    public static MyOrderPrepayInfo getMyOrderPrepayInfoFromJsonObj(JSONObject jsonObj)
    {
        MyOrderPrepayInfo myOrderPrepayInfo = null;
        
        if (jsonObj != null)
        {
            myOrderPrepayInfo = new MyOrderPrepayInfo();
            myOrderPrepayInfo.downPayment = jsonObj.optString("downPayment");
            // optLong gives 0 for a missing key, so the product is 0. A present value of 90
            // seconds becomes 90000 milliseconds, matching the System.currentTimeMillis clock used
            // in PrepayType.
            myOrderPrepayInfo.downPaymentEndDate = jsonObj.optLong("downPaymentEndDate") * 1000;
            
            myOrderPrepayInfo.downPaymentStartDate = jsonObj.optLong("downPaymentStartDate") * 1000;
            myOrderPrepayInfo.expansionPayment = jsonObj.optString("expansionPayment");
            // These boolean keys are snake_case, unlike the camelCase date and amount keys around
            // them.
            myOrderPrepayInfo.isCanFinalPayment = jsonObj.optBoolean("is_can_final_payment");
            myOrderPrepayInfo.isPayDown = jsonObj.optBoolean("is_pay_down");
            myOrderPrepayInfo.isSettle = jsonObj.optBoolean("is_settle");
            myOrderPrepayInfo.retainage = jsonObj.optString("retainage");
            myOrderPrepayInfo.retainageEndDate = jsonObj.optLong("retainageEndDate") * 1000;

            myOrderPrepayInfo.retainageStartDate = jsonObj.optLong("retainageStartDate") * 1000;
            myOrderPrepayInfo.shouldPayRetainage = jsonObj.optString("shouldPayRetainage");
            myOrderPrepayInfo.prePayLable = MyOrderPrePayLable.getMyOrderPrePayLableFromJsonObj(jsonObj
                    .optJSONObject("prePayLable"));
        }
        
        return myOrderPrepayInfo;
    }
    
}
