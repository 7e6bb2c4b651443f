package com.belvalin.hs.g.fdm.doctor.entity.api;

import com.belvalin.hs.g.fdm.doctor.dictionary.AreaDic;

/**
 * A lower area as the server lists it: the same code and explainMemo as the local area table.
 */
public class DicAreaItem extends AreaDic {
}
