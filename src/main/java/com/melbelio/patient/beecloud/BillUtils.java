package com.melbelio.patient.beecloud;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bill numbers for payments: the time to the millisecond and a counter, so each one is unique.
 */
public class BillUtils {
    private static final AtomicInteger COUNT = new AtomicInteger();

    public static String genBillNum() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + String.format(Locale.US, "%03d", COUNT.incrementAndGet() % 1000);
    }
}
