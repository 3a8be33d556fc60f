/*
 * Wraps a single ShareContent2. Its toString embeds ShareContent2's default Object string, because
 * that class does not override toString.
 */
package com.lanvevio.android.entity;

public class ShareInfoOfProdList
{
    private ShareContent2 shareContent;

    public ShareContent2 getShareContent()
    {
        return shareContent;
    }

    public void setShareContent(ShareContent2 shareContent)
    {
        this.shareContent = shareContent;
    }

    @Override
    public String toString()
    {
        return "ShareInfoOfProdList [shareContent=" + shareContent + "]";
    }
    
}
