/*
 * AdItem turns one ad description into a flat value object that the player reads through getters.
 * One constructor reads a CupidAd and its creative map, whose values are parsed as strings. The
 * other parses a JSON options string with fastjson. Both constructors first copy the common id and
 * click-through data, then fill only the fields that belong to the given AdType. When the
 * description sets "needQR" to true, they also attach a QRItem built from the click-through URL.
 * After construction, only the start time and the push-to-mobile tip fields can be changed.
 */
package com.velreren.sdk.player;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velreren.ads.CupidAd;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.sdk.utils.Utils;

import java.util.Map;

public class AdItem {
    /**
     * Side of the screen used for both the corner image and the push-to-mobile tip.
     */
    public enum PicPosition {
        LEFT, RIGHT
    }

    public enum DeliverType {
        UNKNOWN, PMP, TRUEVIEW, VIPAD
    }

    public enum AdType {
        UNKNOWN, FRONT, PAUSE, CORNER, MIDDLE, CLICKTHROUGH, COMMONOVERLAY
    }

    public enum ClickThroughType {
        UNKNOWN, DEFAULT, WEBVIEW, BROWSER, VIP, VIDEO, IMAGE
    }

    /**
     * Keys read from the front and middle ad object in the JSON constructor.
     */
    public static final String PUMA_NEED_PUSH_MOBILE_TIP = "needPushToMobile";
    public static final String PUMA_PUSH_MOBILE_TIP_POS = "pushTipPosition";
    public static final String CUPID_DELIVER_TYPE = "deliverType";
    public static final String CUPID_SKIPPABLE_TIME = "skippableTime";
    /**
     * Numeric deliverType codes in the JSON input, mapped to DeliverType in the JSON constructor.
     */
    public static final int CUPID_DELIVER_TYPE_PMP = 1;
    public static final int CUPID_DELIVER_TYPE_TRUEVIEW = 2;
    public static final int CUPID_DELIVER_TYPE_VIPAD = 3;

    private AdType adType;
    private int adId;
    private int startTime;
    private int duration;
    private String videoUrl;
    private String imageUrl;
    private ClickThroughType clickThroughType;
    private String clickThroughUrl;
    private int flipTimes;

    private boolean closeable;
    private boolean needAdBadge;
    private double imageXScale;
    private double imageYScale;
    private double imageMaxWidthScale;
    private double imageMaxHeightScale;
    private PicPosition cornerImgPosition;
    private int imageWidth;
    private int imageHeight;

    private boolean needQr;
    private QRItem qrItem;
    private boolean needPushMobileTip;
    private PicPosition pushMobileTipPosition;

    /**
     * Starts true, and only the CupidAd constructor sets it to false (for corner and
     * common-overlay ads that have a creative map); the JSON constructor leaves it true.
     */
    private boolean showImmediately = true;
    /**
     * Stays null for non-front and non-middle ads built from JSON, because only that branch
     * assigns it; the CupidAd constructor always sets at least UNKNOWN.
     */
    private DeliverType deliverType;
    private int skippableTime;

    public AdItem(CupidAd ad, AdType type) {
        StringBuilder builder = new StringBuilder();
        builder.append("AdItem@").append(Integer.toHexString(super.hashCode()));

        adType = type;
        adId = ad.getAdId();
        duration = ad.getDuration();
        videoUrl = ad.getCreativeUrl();
        clickThroughUrl = ad.getClickThroughUrl();
        clickThroughType = ClickThroughType.UNKNOWN;
        // Copies the CupidAd click-through kind onto the local enum; any kind not listed keeps
        // UNKNOWN.
        switch (ad.getClickThroughType()) {
        case DEFAULT: clickThroughType = ClickThroughType.DEFAULT; break;
        case WEBVIEW: clickThroughType = ClickThroughType.WEBVIEW; break;
        case BROWSER: clickThroughType = ClickThroughType.BROWSER; break;
        case VIP: clickThroughType = ClickThroughType.VIP; break;
        case VIDEO: clickThroughType = ClickThroughType.VIDEO; break;
        case IMAGE: clickThroughType = ClickThroughType.IMAGE; break;
        default: break;
        }
        deliverType = DeliverType.UNKNOWN;
        switch (ad.getDeliverType()) {
        case DELIVER_PMP: deliverType = DeliverType.PMP; break;
        case DELIVER_TRUEVIEW: deliverType = DeliverType.TRUEVIEW; break;
        case DELIVER_VIP_AD: deliverType = DeliverType.VIPAD; break;
        default: break;
        }
        skippableTime = ad.getSkippableTime();
        // When the creative map is null, the type-specific fields and the QR item keep their
        // defaults. Every value read from it must be a String or null, because asString casts it.
        Map creative = ad.getCreativeObject();
        if (creative != null) {
            if (type == AdType.CORNER) {
                showImmediately = false;
                imageUrl = asString(creative.get("imgUrl"));
                // asInt gives -1 when the key is missing or empty, so a corner ad whose creative
                // has no "duration" overwrites the CupidAd duration with -1.
                duration = asInt(creative.get("duration"));
                flipTimes = asInt(creative.get("flipTimes"));
                String position = asString(creative.get("position"));
                // Any value other than exactly "left", including null, places the corner image on
                // the right.
                cornerImgPosition = StringUtils.equals(position, "left")
                        ? PicPosition.LEFT : PicPosition.RIGHT;
            } else if (type == AdType.COMMONOVERLAY) {
                showImmediately = false;
                imageUrl = asString(creative.get("creativeUrl"));
                duration = asInt(creative.get("duration"));
                // Case-sensitive match: "True" gives false here, unlike parseBoolean in the JSON
                // constructor.
                closeable = StringUtils.equals(asString(creative.get("isCloseable")), "true");
                needAdBadge = StringUtils.equals(asString(creative.get("needAdBadge")), "true");
                // Missing scales become -1.0 through asDouble, whereas the JSON constructor gets 0
                // for missing keys.
                imageXScale = asDouble(creative.get("xScale"));
                imageYScale = asDouble(creative.get("yScale"));
                imageMaxWidthScale = asDouble(creative.get("maxWidthScale"));
                imageMaxHeightScale = asDouble(creative.get("maxHeightScale"));
                imageWidth = asInt(creative.get("width"));
                imageHeight = asInt(creative.get("height"));
            } else if (type == AdType.PAUSE) {
                imageUrl = asString(creative.get("url"));
            } else if (type == AdType.FRONT || type == AdType.MIDDLE) {
                // The badge is on unless the creative says exactly "false", so a missing key gives
                // true.
                needAdBadge = !StringUtils.equals(asString(creative.get("needAdBadge")), "false");
            };

            // Read for every ad type, not just the ones handled above.
            needQr = StringUtils.equals(asString(creative.get("needQR")), "true");
            if (needQr) {
                qrItem = new QRItem(clickThroughUrl);
                qrItem.setTitle(asString(creative.get("qrTitle")));
                qrItem.setContent(asString(creative.get("qrDescription")));
                // A corner ad puts its QR code on the same side as its image and ignores
                // "qrPosition".
                if (type == AdType.CORNER)
                    qrItem.setPosition(cornerImgPosition == PicPosition.LEFT ? 
                    QRItem.QRPosition.LEFT : QRItem.QRPosition.RIGHT);
                else
                    qrItem.setPosition(StringUtils.equals(asString(creative.get("qrPosition")), "left") ?
                    QRItem.QRPosition.LEFT : QRItem.QRPosition.RIGHT);
                // -1 marks a missing height scale. A present value must parse as a float, or
                // Float.parseFloat throws.
                qrItem.setHeightScale(
                        StringUtils.isEmpty(asString(creative.get("qrHeightScale"))) ? 
                        -1f : Float.parseFloat(asString(creative.get("qrHeightScale"))));
                // Stored as given (or -1 if missing); the JSON constructor instead divides its
                // qrDuration by 1000.
                qrItem.setDuration(asInt(creative.get("qrDuration")));
            }
        }
    }
    
    /**
     * cupidOptions must be a JSON object. For pause, corner and common-overlay ads, the first
     * non-null entry of its "ads" array is the ad; for every other type, the object itself is the
     * ad.
     */
    public AdItem(String cupidOptions, AdType type) {
        StringBuilder builder = new StringBuilder();
        builder.append("AdItem@").append(Integer.toHexString(super.hashCode()));

        adType = type;
        JSONObject option = JSON.parseObject(cupidOptions);
        JSONObject adObj = null;
        if (adType == AdType.PAUSE) {
            JSONArray adsArray = option.getJSONArray("ads");
            // If "ads" holds only nulls, adObj stays null and the read of "adId" below throws
            // NullPointerException.
            for (Object ad : adsArray) {
                if (ad != null) {
                    adObj = (JSONObject) ad;
                    break;
                }
            }
        } else if (adType == AdType.CORNER || adType == AdType.COMMONOVERLAY) {
            // The start time comes from the outer options object, not from the chosen ad entry.
            startTime = option.getIntValue("startTime");
            JSONArray adsArray = option.getJSONArray("ads");
            for (Object ad: adsArray) {
                if (ad != null) {
                    adObj = (JSONObject) ad;
                    break;
                }
            }
        } else {
            adObj = option;
        }
        // fastjson's getIntValue returns 0 for a missing key, so a missing adId becomes 0.
        adId = adObj.getIntValue("adId");
        clickThroughUrl = adObj.getString("clickThroughUrl");
        int clickThroughTypeValue = adObj.getIntValue("clickThroughType");
        clickThroughType = ClickThroughType.UNKNOWN;
        // Numeric codes from the JSON input. For example, 12 maps to IMAGE, while 4 or any
        // unlisted value stays UNKNOWN.
        switch (clickThroughTypeValue) {
        case 0: clickThroughType = ClickThroughType.DEFAULT; break;
        case 1: clickThroughType = ClickThroughType.WEBVIEW; break;
        case 2: clickThroughType = ClickThroughType.BROWSER; break;
        case 3: clickThroughType = ClickThroughType.VIP; break;
        case 5: clickThroughType = ClickThroughType.VIDEO; break;
        case 12: clickThroughType = ClickThroughType.IMAGE; break;
        default: break;
        }

        switch (adType) {
        case CORNER:
            // Integer division drops the remainder, so 15500 becomes 15.
            duration = adObj.getIntValue("duration") / 1000;
            JSONObject cornerObj = adObj.getJSONObject("creativeObject");
            imageUrl = cornerObj.getString("imgUrl");
            String flipTimes = cornerObj.getString("flipTimes");
            // An empty or missing value gives 0 without calling Utils.parse; anything else goes to
            // Utils.parse with 0 as its second argument.
            this.flipTimes = StringUtils.isEmpty(flipTimes) ? 0 : 
                Utils.parse(flipTimes, 0);
            cornerImgPosition = StringUtils.equals(cornerObj.getString("position"), "left")
                    ? PicPosition.LEFT : PicPosition.RIGHT;
            break;
        case COMMONOVERLAY:
            // The common-overlay creative is stored under "creativeObject" and must be present, or
            // the next reads through coObj throw.
            JSONObject coObj = adObj.getJSONObject("creativeObject");
            duration = adObj.getIntValue("duration") / 1000;
            imageUrl = coObj.getString("creativeUrl");
            // parseBoolean ignores case, so "TRUE" also makes the overlay closeable.
            closeable = parseBoolean(coObj.getString("isCloseable"));
            needAdBadge = parseBoolean(coObj.getString("needAdBadge"));
            // getDoubleValue returns 0 for missing keys, unlike the -1.0 default in the CupidAd
            // constructor.
            imageXScale = coObj.getDoubleValue("xScale");
            imageYScale = coObj.getDoubleValue("yScale");
            imageMaxWidthScale = coObj.getDoubleValue("maxWidthScale");
            imageMaxHeightScale = coObj.getDoubleValue("maxHeightScale");
            imageWidth = coObj.getIntValue("width");
            imageHeight = coObj.getIntValue("height");
            break;
        case FRONT:
        case MIDDLE:
            // Delivery type and skippable time are read only for front and middle ads.
            int deliverTypeValue = adObj.getIntValue(CUPID_DELIVER_TYPE);
            deliverType = DeliverType.UNKNOWN;
            switch (deliverTypeValue) {
            case CUPID_DELIVER_TYPE_PMP: deliverType = DeliverType.PMP; break;
            case CUPID_DELIVER_TYPE_TRUEVIEW: deliverType = DeliverType.TRUEVIEW; break;
            case CUPID_DELIVER_TYPE_VIPAD: deliverType = DeliverType.VIPAD; break;
            default: break;
            }
            skippableTime = adObj.getIntValue(CUPID_SKIPPABLE_TIME);
            needPushMobileTip = parseBoolean(adObj.getString(PUMA_NEED_PUSH_MOBILE_TIP));
            JSONObject tipObj = adObj.getJSONObject("creativeObject");
            // The badge defaults to true when the creative object is absent or lacks the key;
            // otherwise it follows parseBoolean, so "yes" turns it off.
            needAdBadge = tipObj != null && tipObj.containsKey("needAdBadge") ? 
                    parseBoolean(tipObj.getString("needAdBadge")) : true;
            // The tip position is set only when a tip is needed; otherwise it stays null until
            // setPushMobileTipPosition is called.
            if (needPushMobileTip) {
                pushMobileTipPosition = 
                        StringUtils.equals(adObj.getString(PUMA_PUSH_MOBILE_TIP_POS), "left") ? 
                                PicPosition.LEFT : PicPosition.RIGHT;
            }
            break;
        case PAUSE:
            // A pause ad must carry "creativeObject"; without it this chained call throws.
            imageUrl = adObj.getJSONObject("creativeObject").getString("url");
            break;
        default:
            break;
        }

        needQr = parseBoolean(adObj.getString("needQR"));
        if (needQr) {
            // needQr can be true while the "qr" object is missing, which leaves qrItem null, so
            // callers must null-check getQRItem even when isNeedQR is true.
            JSONObject qrObj = adObj.getJSONObject("qr");
            if (qrObj != null) {
                qrItem = new QRItem(clickThroughUrl);
                qrItem.setTitle(qrObj.getString("qrTitle"));
                qrItem.setContent(qrObj.getString("qrDes"));
                // Divided by 1000 with integer division, so 5000 becomes 5.
                qrItem.setDuration(qrObj.getIntValue("qrDuration") / 1000);
                if (type == AdType.CORNER)
                    qrItem.setPosition(cornerImgPosition == PicPosition.LEFT ?
                    QRItem.QRPosition.LEFT : QRItem.QRPosition.RIGHT);
                else
                    qrItem.setPosition(StringUtils.equals(qrObj.getString("qrPos"), "left") ?
                    QRItem.QRPosition.LEFT : QRItem.QRPosition.RIGHT);
                // A missing scale gives 0 here, while the CupidAd constructor uses -1.
                qrItem.setHeightScale(qrObj.getFloatValue("qrHeightScale"));
            }
        }
    }

    /**
     * Neither constructor sets the start time for front, middle or pause ads, or the CupidAd
     * constructor for any type; it stays 0 until this setter is called.
     */
    public void setStartTime(int time) {
        this.startTime = time;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getId() {
        return adId;
    }

    /**
     * Units depend on the constructor: the JSON path divides corner and overlay durations by 1000,
     * while the CupidAd path stores creative values as given.
     */
    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public ClickThroughType getClickThroughType() {
        return clickThroughType;
    }

    public boolean isNeedQR() {
        return needQr;
    }

    public QRItem getQRItem() {
        return qrItem;
    }

    public AdType getType() {
        return adType;
    }

    public int getFlipTimes() {
        return flipTimes;
    }

    public PicPosition getCornerImgPosition() {
        return cornerImgPosition;
    }

    public boolean isNeedPushMobileTip() {
        return needPushMobileTip;
    }

    public PicPosition getPushMobileTipPosition() {
        return pushMobileTipPosition;
    }

    /**
     * Lets callers override the tip flag after construction; the CupidAd constructor never sets
     * it, so it stays false there unless set here.
     */
    public void setNeedPushMobileTip(boolean needPushMobileTip) {
        this.needPushMobileTip = needPushMobileTip;
    }

    public void setPushMobileTipPosition(PicPosition pushMobileTipPosition) {
        this.pushMobileTipPosition = pushMobileTipPosition;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public double getImageXScale() {
        return imageXScale;
    }

    public double getImageYScale() {
        return imageYScale;
    }

    public double getImageMaxWidthScale() {
        return imageMaxWidthScale;
    }

    public double getImageMaxHeightScale() {
        return imageMaxHeightScale;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // hashCode is not overridden, so the hex suffix is the Object identity hash and tells
        // instances apart in logs.
        builder.append("AdItem@").append(Integer.toHexString(hashCode()));
        builder.append("{id=").append(adId);
        builder.append(", adType=").append(adType);
        builder.append(", ShowImmediately=").append(showImmediately);
        builder.append(", duration=").append(duration);
        builder.append(", videoUrl=").append(videoUrl);
        builder.append(", deliverType=").append(deliverType);
        builder.append(", skippableTime=").append(skippableTime);
        builder.append(", imageUrl=").append(imageUrl);
        builder.append(", mClickThroughType=").append(clickThroughType);
        builder.append(", clickThroughUrl=").append(clickThroughUrl);
        builder.append(", flipTime=").append(flipTimes);
        builder.append(", isCloseable=").append(closeable);
        builder.append(", needAdBadge=").append(needAdBadge);
        builder.append(", imageWidth=").append(imageWidth);
        builder.append(", imageHeight=").append(imageHeight);
        builder.append(", xScale=").append(imageXScale);
        builder.append(", yScale=").append(imageYScale);
        builder.append(", maxWidthScale=").append(imageMaxWidthScale);
        builder.append(", maxHeightScale=").append(imageMaxHeightScale);
        builder.append(", cornerImgPosition=").append(cornerImgPosition);
        builder.append(", startTime=").append(startTime);
        builder.append(", isNeedPushMobileTip=").append(needPushMobileTip);
        builder.append(", PushMobileTipPosition=").append(pushMobileTipPosition);
        builder.append(", isNeedQR=").append(needQr);
        builder.append(", QRItem=").append(qrItem);
        builder.append("}");
        return builder.toString();
    }

    /**
     * False only for corner and common-overlay ads built from a CupidAd that has a creative map.
     */
    public boolean needShowImmediately() {
        return showImmediately;
    }

    public DeliverType getDeliverType() {
        return deliverType;
    }

    public int getSkippableTime() {
        return skippableTime;
    }

    /**
     * Null or empty gives false; otherwise any case of "true" (for example "True") gives true, and
     * everything else gives false.
     */
    private static boolean parseBoolean(String str) {
        return StringUtils.isEmpty(str) ? false : str.equalsIgnoreCase("true");
    }

    private static String asString(Object obj) {
        // Casts without conversion, so a non-String value such as an Integer throws
        // ClassCastException.
        return obj == null ? null : (String) obj;
    }

    /**
     * Empty or missing values give -1.0; text that is not a number makes Double.parseDouble throw.
     */
    private static double asDouble(Object obj) {
        String value = asString(obj);
        return StringUtils.isEmpty(value) ? -1.0 : Double.parseDouble(value);
    }

    /**
     * "12" gives 12 and "" gives -1, while "1.5" makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static int asInt(Object obj) {
        String value = asString(obj);
        return StringUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
    }

    /**
     * Holds QR-code display details. The URL is fixed at construction, and each AdItem constructor
     * fills the rest through the setters, with different defaults for a missing height scale (-1
     * or 0) and a different duration scale.
     */
    public static class QRItem {
        public enum QRPosition {
            LEFT, RIGHT
        };

        private String url;
        private String title;
        private String content;
        private QRPosition position;
        private float heightScale;
        private int duration;

        /**
         * Both AdItem constructors pass the ad's click-through URL, which may be null.
         */
        public QRItem(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setPosition(QRPosition pos) {
            this.position = pos;
        }

        public QRPosition getPosition() {
            return position;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }

        public void setHeightScale(float heightScale) {
            this.heightScale = heightScale;
        }

        public float getHeightScale() {
            return heightScale;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("QRItem@").append(Integer.toHexString(hashCode()));
            builder.append("(url=").append(url);
            builder.append(", title=").append(title);
            builder.append(", content=").append(content);
            builder.append(", postion=").append(position);
            builder.append(", heightScale=").append(heightScale);
            builder.append(", duration=").append(duration);
            builder.append(")");
            return builder.toString();
        }
    }
}
