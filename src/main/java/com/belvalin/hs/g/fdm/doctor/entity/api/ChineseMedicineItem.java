/*
 * Empty serializable type; it declares no fields or methods.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class ChineseMedicineItem implements Serializable {
}
