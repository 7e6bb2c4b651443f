/*
 * Serializable pharmacy entry with a department code, department name and qyfs. The two-argument
 * constructor fills code and name only, leaving qyfs null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 药房的item
 */
public class DrugStoreItem implements Serializable {
  public String ksdm;//下转科室代码
  public String ksmc;//下转科室名称
  public String qyfs;//开具处方时的取药方式。 0:同sfsybz  1:医院取药   2:外部取药

  public DrugStoreItem() {
  }

  public DrugStoreItem(String ksdm, String ksmc) {
    this.ksdm = ksdm;
    this.ksmc = ksmc;
  }
}
