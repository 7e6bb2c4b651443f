/*
 * Declares an empty subclass of the push library's common service, so it inherits all its
 * behaviour unchanged.
 */
package com.belvalin.hs.fdm.doctor.util;

import cn.jpush.android.service.JCommonService;

public class NHQueueService extends JCommonService {
}
