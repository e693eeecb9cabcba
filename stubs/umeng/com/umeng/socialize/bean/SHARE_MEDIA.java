// Stand-in for the Umeng share SDK (com.umeng.socialize): bean.SHARE_MEDIA.
package com.umeng.socialize.bean;

/**
 * The platforms a share can go to.
 */
public enum SHARE_MEDIA {
    SINA,
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
