/*
 * Serializable follow-up form for a chronic-disease patient. It is held as public string fields
 * plus nested lists of medicines (MedicineItem) and dated entries (BclcqkItem, BfzItem, XfbqgItem,
 * NzbqgItem). Three fields start with preset values, so a new instance already carries them unless
 * they are overwritten. MedicineItem can be converted into a SimpleCodeValueItem.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;

import java.io.Serializable;
import java.util.List;

public class ChronicFollowUpItem implements Serializable {
    public String mbglbh;
    public String rbst;
    public String mtsyszl;

    public String dxtfy;
    public String sffs;
    public String sfrq;
    /**
     * 下次随访日期
     */
    public String nextSfrq;

    public String sfjsgjcjy;
    public String jsjcjydfs;
    /**
     * Starts as "1" rather than null.
     */
    public String bcsfGlzt = "1";
    public String bcsfDxlx;
    public String bcsfGllb;
    public String hdpc;

    public String zzyy;


    /**
     * The nested lists, this one included, are not initialised and stay null until they are
     * assigned.
     */
    public List<BfzItem> bfzList;
    public String gxyXgzz;
    public String sfXzdbfz;
    public List<XfbqgItem> xfBqgshs;

    public String xfBqgsh;
    public List<NzbqgItem> nzBqgsh;
    public String sfNzBqgsh;
    public String glut;

    public String tnbLczz;
    public String glhdzl;

    public String sfGlhd;
    /**
     * 身高
     */
    public String sg;
    /**
     * 体重
     */
    public String tz;
    public String tw;
    public String yw;
    public String xl;

    public String xltz;
    public String ywBlfy;

    public String ywBlfyMs;
    public String mccxsj;

    public String ssy1;
    public String ssy2;
    public String ssy3;
    public String szy1;
    public String szy2;
    public String szy3;
    public String zjhm;

    public String zjlx;

    public String jtyFyqk;
    public String jyyFyqk;
    public String rxyl;
    public String sfZz;

    public String qtxgjy;
    public String sfDsjy;

    public String sfXzBclcqk;

    public String sfysCa;
    public String sfysId;
    public String sfysNo;
    public String sfysXm;
    public String personId;

    public String yljgDm;

    /**
     * Defaults to "5", the same value as SOURCE_CODE_NETWORK below.
     */
    public String sourceId = "5";
    public String ryjl;
    public String zbdmbdL;
    public String zbdmbdR;
    public String xyzt;
    public String zzjg;
    public List<MedicineItem> fyxx;
    public List<BclcqkItem> bclcqk;


    public String qt;
    public String syqk;
    public String ysqk;
    public String zyxw;
    public String yjpl;
    public String zzkb;

    private static final String SOURCE_CODE_NETWORK = "5";

    /**
     * Also preset to "1" when the object is constructed.
     */
    public String djzt = "1";

    /**
     * One medicine entry of the form; ywdm and ymHxm are the pair used when it is turned into a
     * code-value item.
     */
    public static class MedicineItem implements Serializable {
        public String ywdm;
        /**
         * 名称
         */
        public String ywmc;
        public String ywjl;
        public String ymHxm;
        public String dmlx;
        public String dflCd;
        public String ywsypl;
        public String ywsyplmc;
        public String ywsytj;
        public String ywsytjmc;
        public String jldw;
        public String jldwmc;
        public String ynYljgdm;

        /**
         * Builds the item from ywdm and ymHxm and replaces a null or empty value with "", so null
         * is never passed on; ywmc is not used.
         */
        public SimpleCodeValueItem medicineTansToCodeValue() {
            return new SimpleCodeValueItem(!TextUtils.isEmpty(this.ywdm) ? this.ywdm : "",
                    !TextUtils.isEmpty(this.ymHxm) ? this.ymHxm : "");
        }
    }

    /**
     * Each of the four small nested types pairs one code or text value with its own diagnosis
     * date.
     */
    public static class BclcqkItem implements Serializable {

        public String bclcqk;
        /**
         * 诊断日期
         */
        public String zdRq;
    }

    public static class BfzItem implements Serializable {

        public String bfzdm;
        /**
         * 诊断日期
         */
        public String zdRq;
    }

    public static class XfbqgItem implements Serializable {

        public String xfBqgsh;
        /**
         * 诊断日期
         */
        public String zdRq;
    }

    public static class NzbqgItem implements Serializable {

        public String gxyBqgsh;
        /**
         * 诊断日期
         */
        public String zdRq;
    }
}
