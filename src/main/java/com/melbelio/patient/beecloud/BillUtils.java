package com.melbelio.patient.beecloud;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bill numbers for BeeCloud: the time to the millisecond and a 3-digit counter (20 digits).
 */
public class BillUtils {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static String genBillNum() {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Counter 7 gives
        // "007", and 17 time digits plus 3 make 20.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())
                + String.format(Locale.US, "%03d", COUNTER.getAndIncrement() % 1000);
    }
}
