/*
 * Maps rows of the xUtils table t_dic_area to objects pairing a code with an explanatory memo.
 * Unlike the other dictionary rows here, it has setters and marks no column with isId.
 */
package com.belvalin.hs.g.fdm.doctor.dictionary;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 区域字典
 */
@Table(name = "t_dic_area")
public class AreaDic {

    @Column(name = "code")
    private String code;

    @Column(name = "explain_memo")
    private String explainMemo;

    public String getCode() {
        return code;
    }

    public String getExplainMemo() {
        return explainMemo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExplainMemo(String explainMemo) {
        this.explainMemo = explainMemo;
    }
}
