/*
 * Unit tests for the ad loading pieces: AdLoaderProxy, and InterstitialLoadCallback, which tells
 * an ad listener, an InterstitialLoader's listeners, an optional fallback loader and a reporter
 * how a load ended. Behaviour is switched through three flags in the static store that zzay.zzc()
 * returns, and resetFlags puts each one back to false after every test. The fakes record what they
 * hear as strings in events and record errors in errorsSeen. The tests can then check both the
 * order of calls and whether a single error object was passed along unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzdh;
import com.google.android.gms.ads.internal.client.zze;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class AdPiecesTest {
    private final List<String> events = new ArrayList<>();
    private final List<Object> errorsSeen = new ArrayList<>();

    /**
     * The flag store is static and outlives each test instance, so without this reset a flag
     * turned on by one test would change the outcome of the next.
     */
    @After
    public void resetFlags() {
        zzay.zzc().setValue(ConfigFlags.clientInfoEnabled, false);
        zzay.zzc().setValue(ConfigFlags.loadReportingEnabled, false);
        zzay.zzc().setValue(ExperimentFlags.fallbackLoaderEnabled, false);
    }

    /**
     * Builds a dynamic proxy of an interface whose methods all return answers.get(methodName),
     * which is null when no entry exists. The map is read at call time, so an entry put in later
     * changes what the fake returns; the proxy test relies on this.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (self, method, args) -> answers.get(method.getName()));
    }

    @Test
    public void proxyGivesClientInfoOnlyWhileItsFlagIsOnAndOptionsOnlyWithAHandler() throws Exception {
        zzdh clientInfo = new zzdh() {
        };
        Map<String, Object> answers = new HashMap<>();
        answers.put("getClientInfo", clientInfo);
        answers.put("getOptions", Arrays.asList("Hide ad"));
        answers.put("getTitle", "Sale");
        // One answers map backs both the controller fake and the response fake, so either one
        // answers any of the names in it.
        AdLoaderProxy proxy = new AdLoaderProxy("unit", fake(AdController.class, answers), fake(AdResponseData.class, answers));
        assertEquals("Sale", proxy.getTitle());
        // With clientInfoEnabled at false, the proxy must hide the client info. With no
        // getOptionsHandler answer, the options must come back as an empty list, not null.
        assertNull(proxy.getClientInfo());
        assertEquals(Collections.emptyList(), proxy.getAvailableOptions());

        zzay.zzc().setValue(ConfigFlags.clientInfoEnabled, true);
        // Both conditions now hold for the calls below: the flag is on and the handler answer is
        // non-null.
        answers.put("getOptionsHandler", new Object());
        assertSame(clientInfo, proxy.getClientInfo());
        assertEquals(Arrays.asList("Hide ad"), proxy.getAvailableOptions());
    }

    private InterstitialLoader loader() {
        // A one-element array lets the listener, which is created before the loader, read the
        // loader's pendingLoad when it is called.
        InterstitialLoader[] self = new InterstitialLoader[1];
        InterstitialLoader.Listener listener = new InterstitialLoader.Listener() {
            public void onAdLoaded() {
                events.add("loaded, pending " + self[0].pendingLoad);
            }

            public void onAdFailedToLoad(zze error) {
                events.add("failed, pending " + self[0].pendingLoad);
                errorsSeen.add(error);
            }
        };
        // Runnable::run runs the work on the calling thread, so every event is recorded before
        // onSuccess or onFailure returns. The reporter logs the success flag and responseId and
        // records the response's error.
        self[0] = new InterstitialLoader(listener, listener, Runnable::run, response -> {
            events.add("reported " + response.success + " " + response.responseId);
            errorsSeen.add(response.error);
        });
        // Set to a non-null value so that each event shows whether the callback cleared it before
        // notifying; every expected event reads "pending null".
        self[0].pendingLoad = "pending";
        return self[0];
    }

    private InterstitialLoadCallback callback(InterstitialLoader loader, boolean withFallback, int[] conversions) {
        AdListener adListener = new AdListener() {
            public void onSuccess(InterstitialAd ad) {
                events.add("ad listener success, pending " + loader.pendingLoad);
            }

            public void onFailure() {
                events.add("ad listener failure, pending " + loader.pendingLoad);
            }
        };
        // When withFallback is false, null is passed. This is the case where the experiment flag
        // on its own must not route anything to a fallback.
        FallbackLoader fallback = !withFallback ? null : new FallbackLoader() {
            public void setResponseId(String id) {
                events.add("fallback id " + id);
            }

            public void setConfigId(String id) {
            }

            public void setError(zze error) {
                errorsSeen.add(error);
            }

            public void setResponse(LoadResponseBuilder response) {
            }

            public void finish() {
                events.add("fallback finished");
            }
        };
        // The converter counts each call and maps a throwable to a zze with code 2 and the
        // throwable's message. errorsSeen::add is the error listener, which the test counts as the
        // first step an error reaches.
        ErrorMapper errors = new ErrorMapper(t -> {
            conversions[0]++;
            return new zze(2, t.getMessage());
        }, errorsSeen::add);
        return new InterstitialLoadCallback(loader, adListener, fallback, new LoadResponseBuilder(), errors);
    }

    private static InterstitialAd ad() {
        return new InterstitialAd(new InterstitialAd.ResponseInfo("r1"), new InterstitialAd.Config("c1"));
    }

    @Test
    public void outcomeGoesToTheFallbackLoaderOnlyWhenTheExperimentIsOnAndItExists() {
        int[] conversions = {0};
        // Both flags are off here, so even with a fallback present, only the ad listener and the
        // reporter are told.
        callback(loader(), true, conversions).onSuccess(ad());
        assertEquals(Arrays.asList("ad listener success, pending null", "reported true r1"), events);

        events.clear();
        zzay.zzc().setValue(ExperimentFlags.fallbackLoaderEnabled, true);
        // The experiment is on but there is no fallback, so the outcome still goes to the
        // reporter; the failure is reported with a null response id.
        callback(loader(), false, conversions).onFailure(new RuntimeException("x"));
        assertEquals(Arrays.asList("ad listener failure, pending null", "reported false null"), events);

        events.clear();
        // The experiment is on and a fallback exists, so the fallback takes the reporter's place.
        // It gets the response id on success and is finished on both outcomes.
        callback(loader(), true, conversions).onSuccess(ad());
        callback(loader(), true, conversions).onFailure(new RuntimeException("x"));
        assertEquals(Arrays.asList("ad listener success, pending null", "fallback id r1", "fallback finished",
                "ad listener failure, pending null", "fallback finished"), events);
    }

    @Test
    public void withReportingOnListenersHearAfterThePendingLoadIsClearedAndOneErrorReachesEveryStep() {
        zzay.zzc().setValue(ConfigFlags.loadReportingEnabled, true);
        InterstitialLoader loader = loader();
        InterstitialAd ad = ad();
        // With loadReportingEnabled on, success reaches the ad listener, then "loaded" twice, then
        // the reporter. The double "loaded" fits loader() passing its listener as both listeners,
        // and the pending load is already null at every step.
        callback(loader, false, new int[1]).onSuccess(ad);
        // The ad's event registry must hold the loader's own primary listener object.
        assertSame(loader.primaryListener, ad.getEventRegistry().primaryListener);
        assertEquals(Arrays.asList("ad listener success, pending null", "loaded, pending null",
                "loaded, pending null", "reported true r1"), events);

        int[] conversions = {0};
        loader = loader();
        errorsSeen.clear();
        // Both failures run on the same loader, the first with the experiment off and the second
        // with it on. Each failure converts its throwable once, which gives 2 conversions.
        callback(loader, false, conversions).onFailure(new RuntimeException("no fill"));
        zzay.zzc().setValue(ExperimentFlags.fallbackLoaderEnabled, true);
        callback(loader, true, conversions).onFailure(new RuntimeException("no fill"));
        assertEquals(2, conversions[0]);
        // error listener, two listeners and the reporter; then the same four steps with the fallback.
        assertEquals(8, errorsSeen.size());
        // Indexes 0 to 3 are the first failure's steps and 4 to 7 the second's. Within each run,
        // all four must be the same converted object.
        for (int i = 0; i < 4; i++) {
            assertSame(errorsSeen.get(0), errorsSeen.get(i));
            assertSame(errorsSeen.get(4), errorsSeen.get(4 + i));
        }
        assertTrue(events.contains("failed, pending null"));
    }
}
