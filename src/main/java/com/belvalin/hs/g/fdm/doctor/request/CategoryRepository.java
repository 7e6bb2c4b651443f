/*
 * Turns rows of the local ChronicDicNew dictionary table into code and name option lists for
 * selection widgets. A single shared instance opens the database once. Each getter only passes a
 * fixed dictionary id to getCategoriesById, which runs the query. isSameCategory is a static check
 * on two codes and needs no database.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.g.fdm.doctor.dictionary.ChronicDicNew;

import app.base.BaseApplication;
import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class CategoryRepository {

  /**
   * Private, so getInstance is the only way to get an instance.
   */
  private CategoryRepository() {
  }

  private static CategoryRepository instance;

  // true when either code is "1" or "2"
  public static boolean isSameCategory(String fCode, String code) {
    // For example, ("3", "2") gives true and ("3", "4") gives false. Null codes count as no match,
    // because equals is called on the literals.
    return "1".equals(fCode) || "2".equals(fCode) || "1".equals(code) || "2".equals(code);
  }

  public static CategoryRepository getInstance() {
    if (instance == null) {
      synchronized (CategoryRepository.class) {
        if (instance == null) {
          instance = new CategoryRepository();
        }
      }
    }
    return instance;
  }

  /**
   * Opened when the instance is created, so the application object must already be a BaseApp by
   * the first getInstance call; otherwise the cast fails.
   */
  DbManager database = x.getDb(((BaseApp) BaseApplication.getInstance()).dbHelper);

  public List<SimpleCodeValueItem> getLeadingOptions() {
    // Each getter below differs only in the id it passes, and that id selects which rows of the
    // table come back.
    return getCategoriesById("10007");
  }

  public List<SimpleCodeValueItem> getOptionsG() {
    return getCategoriesById("10004");
  }

  public List<SimpleCodeValueItem> getOptionsI() {
    return getCategoriesById("10006");
  }

  public List<SimpleCodeValueItem> getOptionsO() {
    return getCategoriesById("10013");
  }

  public List<SimpleCodeValueItem> getOptionsR() {
    return getCategoriesById("10016");
  }

  public List<SimpleCodeValueItem> getOptionsP() {
    return getCategoriesById("10014");
  }

  public List<SimpleCodeValueItem> getOptionsL() {
    return getCategoriesById("10010");
  }

  public List<SimpleCodeValueItem> getOptionsM() {
    return getCategoriesById("10011");
  }

  public List<SimpleCodeValueItem> getOptionsV() {
    return getCategoriesById("10020");
  }

  public List<SimpleCodeValueItem> getOptionsU() {
    return getCategoriesById("10019");
  }

  public List<SimpleCodeValueItem> getOptionsT() {
    return getCategoriesById("10018");
  }

  public List<SimpleCodeValueItem> getOptionsJ() {
    return getCategoriesById("10008");
  }

  public List<SimpleCodeValueItem> getOptionsS() {
    return getCategoriesById("10017");
  }

  public List<SimpleCodeValueItem> getOptionsH() {
    return getCategoriesById("10005");
  }

  public List<SimpleCodeValueItem> getOptionsX() {
    return getCategoriesById("10022");
  }

  public List<SimpleCodeValueItem> getOptionsK() {
    return getCategoriesById("10009");
  }

  public List<SimpleCodeValueItem> getOptionsY() {
    return getCategoriesById("10027");
  }

  public List<SimpleCodeValueItem> getOptionsN() {
    return getCategoriesById("10012");
  }

  public List<SimpleCodeValueItem> getSpareOptions() {
    return getCategoriesById("10024");
  }

  public List<SimpleCodeValueItem> getThirdSpareOptions() {
    return getCategoriesById("10026");
  }

  public List<SimpleCodeValueItem> getSecondSpareOptions() {
    return getCategoriesById("10025");
  }

  public List<SimpleCodeValueItem> getOptionsQ() {
    return getCategoriesById("10015");
  }

  public List<SimpleCodeValueItem> getOptionsW() {
    return getCategoriesById("10021");
  }

  /**
   * Never returns null. A DbException or no rows for the id gives an empty list. Items pair each row's
   * code with its name, in the order the query set up here returns them.
   */
  public List<SimpleCodeValueItem> getCategoriesById(String id) {
    List<SimpleCodeValueItem> lists = new ArrayList<>();
    List<ChronicDicNew> list = null;
    try {
      Selector<ChronicDicNew> query = database.selector(ChronicDicNew.class);
      query.where("id", "=", id);
      query.orderBy("sort");
      list = query.findAll();
    } catch (DbException e) {
      e.printStackTrace();
    }
    // Also covers findAll giving null, so the method still returns an empty list rather than null.
    if (list != null) {
      for (ChronicDicNew dic : list) {
        lists.add(new SimpleCodeValueItem(dic.getCode(), dic.getName()));
      }
    }
    return lists;
  }
}
