/*
 * Holds the display label for a deposit presale and is filled from JSON through
 * getMyOrderPrePayLableFromJsonObj, which reads snake_case keys such as "is_display" and
 * "label_text" into camelCase fields.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class MyOrderPrePayLable extends MyOrderBaseModel
{
    
    private static final long serialVersionUID = 1L;
    private boolean isDisplay;
    private String labelText;
    private String text;
    private String title;

    
    public void setIsDisplay(boolean isDisplay)
    {
        this.isDisplay = isDisplay;
    }
    
    /**
     * Getter for isDisplay, which is false after parsing when "is_display" is missing.
     */
    public boolean isIsDisplay()
    {
        return isDisplay;
    }
    
    public void setLabelText(String labelText)
    {
        this.labelText = labelText;
    }
    
    public String getLabelText()
    {
        return labelText;
    }
    
    public void setText(String text)
    {
        this.text = text;
    }
    
    public String getText()
    {
        return text;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public static MyOrderPrePayLable getMyOrderPrePayLableFromJsonObj(JSONObject jsonObj)
    {
        // Returns null for a null argument; otherwise missing text keys become empty strings and a
        // missing "is_display" becomes false.
        MyOrderPrePayLable myOrderPrePayLable = null;
        
        if (jsonObj != null)
        {
            myOrderPrePayLable = new MyOrderPrePayLable();
            // The key uses an underscore while the field does not, so a rename must change both
            // spellings.
            myOrderPrePayLable.isDisplay = jsonObj.optBoolean("is_display");
            myOrderPrePayLable.labelText = jsonObj.optString("label_text");
            myOrderPrePayLable.text = jsonObj.optString("text");
            myOrderPrePayLable.title = jsonObj.optString("title");
        }
        
        return myOrderPrePayLable;
    }
    
}
