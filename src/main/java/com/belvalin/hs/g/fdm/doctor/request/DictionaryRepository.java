/*
 * Answers the follow-up screens' lookups from the local dictionary tables without any network
 * call. getOptionsById and getValue read ChronicDic rows, where id selects a dictionary and code
 * selects an entry in it. The medicine lookups read GxyYwItem and TnbYwItem rows, by ywzl for name
 * lists and by ywcode for single items. Codes from the two category getters are passed back as
 * ywType to getTypeOneNames or getTypeTwoNames. Every lookup catches DbException and prints it,
 * then returns an empty list, an empty string or null instead of throwing.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.text.TextUtils;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.g.fdm.doctor.dictionary.ChronicDic;
import com.belvalin.hs.g.fdm.doctor.dictionary.GxyYwItem;
import com.belvalin.hs.g.fdm.doctor.dictionary.TnbYwItem;

import app.base.BaseApplication;
import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads dictionary rows (ChronicDic, GxyYwItem, TnbYwItem) from the app's local database into
 * option lists. Each list getter is getOptionsById with its CODE_ constant.
 */
public class DictionaryRepository {

  /**
   * Created lazily by getInstance; the database handle below is opened at that point.
   */
  private static DictionaryRepository instance;

  public static DictionaryRepository getInstance() {
    if (instance == null) {
      synchronized (DictionaryRepository.class) {
        if (instance == null) {
          instance = new DictionaryRepository();
        }
      }
    }
    return instance;
  }

  /**
   * Each CODE_ value is matched against the id column of ChronicDic rows. These fields are public
   * and not final, so code anywhere can reassign them, and every getter that reads them will then
   * use the new value.
   */
  public static String CODE_00001 = "00001";
  public static String CODE_00002 = "00002";
  public static String CODE_1 = "1";
  public static String CODE_00003 = "00003";
  public static String CODE_00004 = "00004";
  public static String CODE_00005 = "00005";
  public static String CODE_00006 = "00006";
  public static String CODE_00007 = "00007";
  public static String CODE_00008 = "00008";
  public static String CODE_00009 = "00009";
  public static String CODE_00010 = "00010";
  public static String CODE_00011 = "00011";
  public static String CODE_00012 = "00012";
  public static String CODE_00013 = "00013";
  public static String CODE_00014 = "00014";
  public static String CODE_00015 = "00015";
  public static String CODE_00016 = "00016";
  public static String CODE_00017 = "00017";
  public static String CODE_00018 = "00018";
  public static String CODE_00019 = "00019";
  public static String CODE_00020 = "00020";
  public static String CODE_00021 = "00021";
  public static String CODE_00022 = "00022";
  public static String CODE_00024 = "00024";
  public static String CODE_00025 = "00025";
  public static String CODE_00026 = "00026";
  public static String CODE_00027 = "00027";
  public static String CODE_00028 = "00028";
  public static String CODE_00029 = "00029";
  public static String CODE_00030 = "00030";
  public static String CODE_00031 = "00031";
  public static String CODE_00101 = "00101";
  public static String CODE_00102 = "00102";
  public static String CODE_00103 = "00103";
  public static String CODE_00104 = "00104";
  public static String CODE_00105 = "00105";
  public static String CODE_00106 = "00106";
  public static String CODE_00107 = "00107";

  /**
   * The same dictionaries under the names the follow-up screens use.
   */
  public static String TYPE_SYQK = CODE_00003;
  /**
   * These aliases copy the CODE_ value when the class initializes, so reassigning a CODE_ field
   * later does not change them.
   */
  public static String TYPE_JKCFHZJSCD = CODE_00012;
  public static String TYPE_SFJSGJKJY = CODE_00013;
  public static String CODE_SFJSGJKJY = CODE_00013;
  public static String TYPE_YWTJ = CODE_00014;
  public static String TYPE_JSJKJYXS = CODE_00020;
  public static String CODE_JSJKJYXS = CODE_00020;
  public static String CODE_CLFS = CODE_00021;
  public static String CLFS_DEFAULT = "1";
  public static String TYPE_XLTS = CODE_00101;
  public static String TYPE_ZYXW = CODE_00102;
  public static String TYPE_CCSFFL = CODE_00103;
  public static String TYPE_SFFS = CODE_00106;

  /**
   * Opened when the singleton is built, which needs the application object to be a BaseApp;
   * otherwise the cast fails.
   */
  DbManager database = x.getDb(((BaseApp) BaseApplication.getInstance()).dbHelper);

  public List<SimpleCodeValueItem> getYsqkItems() {
    return getOptionsById(CODE_00018);
  }

  public List<SimpleCodeValueItem> getYwglhdItems() {
    return getOptionsById(CODE_00019);
  }

  /**
   * Getters of this form only choose the dictionary. For example, getRouteList passes CODE_00014,
   * "00014" (also TYPE_YWTJ), and returns the rows whose id is "00014".
   */
  public List<SimpleCodeValueItem> getRouteList() {
    return getOptionsById(CODE_00014);
  }

  public List<SimpleCodeValueItem> getZbdmbdItems() {
    return getOptionsById(CODE_00015);
  }

  public List<SimpleCodeValueItem> getOptions00004() {
    return getOptionsById(CODE_00004);
  }

  /**
   * A null or empty code returns "" without querying. A missing row or a DbException from the query also
   * returns "", so callers cannot tell these cases apart. id is not checked.
   */
  public String getValue(String id, String code) {
    // TextUtils.isEmpty treats null and "" alike, so both return before any query.
    if (TextUtils.isEmpty(code)) {
      return "";
    }
    ChronicDic dic = null;
    try {
      Selector<ChronicDic> query = database.selector(ChronicDic.class);
      // Both columns must match, so the same code under another id is not found; findFirst takes
      // the first matching row.
      query.where("id", "=", id);
      query.and("code", "=", code);
      dic = query.findFirst();
    } catch (DbException e) {
      e.printStackTrace();
    }
    // dic stays null after an exception and also when nothing matches, and both cases give "".
    if (dic != null) {
      return dic.getName();
    }
    return "";
  }

  /**
   * Never returns null. A DbException or no matching rows gives an empty list. Each item pairs a row's
   * code with its name, in the order the query set up here returns them.
   */
  public List<SimpleCodeValueItem> getOptionsById(String id) {
    List<SimpleCodeValueItem> options = new ArrayList<>();

    List<ChronicDic> list = null;
    try {
      Selector<ChronicDic> query = database.selector(ChronicDic.class);
      query.where("id", "=", id);
      query.orderBy("sort");
      list = query.findAll();
    } catch (DbException e) {
      e.printStackTrace();
    }
    // Null after an exception, so the loop is skipped and the empty list is returned.
    if (list != null) {
      for (ChronicDic dic : list) {
        options.add(new SimpleCodeValueItem(dic.getCode(), dic.getName()));
      }
    }
    return options;
  }

  /**
   * Returns null for an empty code, for no matching ywcode row, or on a DbException.
   */
  public GxyYwItem getTypeOneItem(String code) {
    // An empty code returns before any query. A non-empty code that matches no row gets null from
    // findFirst.
    if (TextUtils.isEmpty(code)) {
      return null;
    }
    GxyYwItem item = null;
    try {
      Selector<GxyYwItem> query = database.selector(GxyYwItem.class);
      query.where("ywcode", "=", code);
      item = query.findFirst();
    } catch (DbException e) {
      e.printStackTrace();
    }
    return item;
  }

  public List<SimpleCodeValueItem> getJkcfjyItems() {
    return getOptionsById(CODE_00011);
  }

  public List<SimpleCodeValueItem> getMqfywzlcsItems() {
    return getOptionsById(CODE_00010);
  }

  /**
   * Returns the medicine names under one kind as ywcode and ywname pairs ordered by ywcode, where
   * ywType is a code from getTypeOneCategories. A DbException or no rows give an empty list, and
   * ywType is passed to the query as given.
   */
  public List<SimpleCodeValueItem> getTypeOneNames(String ywType) {
    List<SimpleCodeValueItem> options = new ArrayList<>();

    List<GxyYwItem> list = null;
    try {
      Selector<GxyYwItem> query = database.selector(GxyYwItem.class);
      query.where("ywzl", "=", ywType);
      query.orderBy("ywcode");
      list = query.findAll();
    } catch (DbException e) {
      e.printStackTrace();
    }
    if (list != null) {
      for (GxyYwItem item : list) {
        // Each option's code is the ywcode, so a chosen option can be looked up again with
        // getTypeOneItem.
        options.add(new SimpleCodeValueItem(item.getYwCode(), item.getYwName()));
      }
    }
    return options;
  }

  /**
   * Same contract as getTypeOneItem, over TnbYwItem rows: null on empty code, no row or DbException.
   */
  public TnbYwItem getTypeTwoItem(String code) {
    if (TextUtils.isEmpty(code)) {
      return null;
    }
    TnbYwItem item = null;
    try {
      Selector<TnbYwItem> query = database.selector(TnbYwItem.class);
      query.where("ywcode", "=", code);
      item = query.findFirst();
    } catch (DbException e) {
      e.printStackTrace();
    }
    return item;
  }

  public List<SimpleCodeValueItem> getZytsGyzdcsItems() {
    return getOptionsById(CODE_00030);
  }

  public List<SimpleCodeValueItem> getDxtfyItems() {
    return getOptionsById(CODE_00016);
  }

  /**
   * Same as getTypeOneNames, over TnbYwItem rows.
   */
  public List<SimpleCodeValueItem> getTypeTwoNames(String ywType) {
    List<SimpleCodeValueItem> options = new ArrayList<>();

    List<TnbYwItem> list = null;
    try {
      Selector<TnbYwItem> query = database.selector(TnbYwItem.class);
      query.where("ywzl", "=", ywType);
      query.orderBy("ywcode");
      list = query.findAll();
    } catch (DbException e) {
      e.printStackTrace();
    }
    if (list != null) {
      for (TnbYwItem item : list) {
        // Each option's code is the ywcode, so a chosen option can be looked up again with
        // getTypeTwoItem.
        options.add(new SimpleCodeValueItem(item.getYwCode(), item.getYwName()));
      }
    }
    return options;
  }

  public List<SimpleCodeValueItem> getFyqkItems() {
    return getOptionsById(CODE_00025);
  }

  /**
   * Reads the same dictionary as TYPE_JSJKJYXS and CODE_JSJKJYXS.
   */
  public List<SimpleCodeValueItem> getOptions00020() {
    return getOptionsById(CODE_00020);
  }

  /**
   * Reads CODE_00012, the dictionary that TYPE_JKCFHZJSCD also names.
   */
  public List<SimpleCodeValueItem> getJkcfhzjscdItems() {
    return getOptionsById(CODE_00012);
  }

  public List<SimpleCodeValueItem> getBqgshItems() {
    return getOptionsById(CODE_00008);
  }

  public List<SimpleCodeValueItem> getHzwxysItems() {
    return getOptionsById(CODE_00009);
  }

  public List<SimpleCodeValueItem> getBclcqkItems() {
    return getOptionsById(CODE_00007);
  }

  public List<SimpleCodeValueItem> getZytsQttsgyItems() {
    return getOptionsById(CODE_00031);
  }

  public List<SimpleCodeValueItem> getMqzzItems() {
    return getOptionsById(CODE_00001);
  }

  /**
   * Reads CODE_00003, the dictionary that TYPE_SYQK also names.
   */
  public List<SimpleCodeValueItem> getOptions00003() {
    return getOptionsById(CODE_00003);
  }

  public List<SimpleCodeValueItem> getBfyyyItems() {
    return getOptionsById(CODE_00006);
  }

  public List<SimpleCodeValueItem> getBglfyyyItems() {
    return getOptionsById(CODE_00005);
  }

  public List<SimpleCodeValueItem> getGlhdzlItems() {
    return getOptionsById(CODE_00002);
  }

  public List<SimpleCodeValueItem> getZytsZxItems() {
    return getOptionsById(CODE_00029);
  }

  /**
   * Reads CODE_00013, the dictionary that TYPE_SFJSGJKJY and CODE_SFJSGJKJY also name.
   */
  public List<SimpleCodeValueItem> getSfjsgjkjyItems() {
    return getOptionsById(CODE_00013);
  }

  public List<SimpleCodeValueItem> getTnblczzItems() {
    return getOptionsById(CODE_00027);
  }

  public List<SimpleCodeValueItem> getSfjyItems() {
    return getOptionsById(CODE_00028);
  }

  public List<SimpleCodeValueItem> getOptions00026() {
    return getOptionsById(CODE_00026);
  }

  public List<SimpleCodeValueItem> getTnbjzsItems() {
    return getOptionsById(CODE_00017);
  }

  /**
   * Kinds of antihypertensive medicine; each code is a ywzl value for getTypeOneNames.
   */
  public List<SimpleCodeValueItem> getTypeOneCategories() {
    return getOptionsById(CODE_00105);
  }

  /**
   * Kinds of antidiabetic medicine; each code is a ywzl value for getTypeTwoNames.
   */
  public List<SimpleCodeValueItem> getTypeTwoCategories() {
    return getOptionsById(CODE_00107);
  }

  /**
   * Reads CODE_00021, the same dictionary as CODE_CLFS.
   */
  public List<SimpleCodeValueItem> getClfsItems() {
    return getOptionsById(CODE_00021);
  }

  public List<SimpleCodeValueItem> getXgjbItems() {
    return getOptionsById(CODE_00024);
  }

  public List<SimpleCodeValueItem> getOptions00022() {
    return getOptionsById(CODE_00022);
  }
}
