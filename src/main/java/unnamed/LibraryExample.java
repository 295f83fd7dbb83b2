/*
 * Runs each piece in turn on values it builds itself and prints every result as "label: value". It
 * covers the comparison operators, a dependency-cycle message, a byte-array source read, a message
 * builder, three static calls, a native ad proxy and an interstitial load callback. Every call
 * runs on the main thread. The flags set in nativeAd and interstitial stay set for the rest of the
 * process.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzdh;
import com.google.android.gms.ads.internal.client.zze;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls each public call of the library pieces on input it makes and prints what comes back.
 * Run: mvn -q -ntp compile exec:java -Dexec.mainClass=unnamed.LibraryExample -Dexec.classpathScope=compile
 */
public final class LibraryExample {
    public static void main(String[] args) throws Exception {
        ComparisonOperators operators = new ComparisonOperators();
        // Hands each argument back unchanged, so the operators see the literal values built below.
        Evaluator identity = value -> value;
        // The same pair of a text "1" and a number 1 goes to both EQUALS and IDENTITY_EQUALS, so
        // the two printed results can be compared.
        print("\"1\" == 1", operators.evaluate("EQUALS", identity, Arrays.asList(new StringValue("1"), new NumberValue(1.0))));
        print("\"1\" === 1", operators.evaluate("IDENTITY_EQUALS", identity, Arrays.asList(new StringValue("1"), new NumberValue(1.0))));
        // Two texts whose order as text ("10" before "9") differs from their order as numbers.
        print("\"10\" < \"9\"", operators.evaluate("LESS_THAN", identity, Arrays.asList(new StringValue("10"), new StringValue("9"))));
        print("10 >= \"9\"", operators.evaluate("GREATER_THAN_EQUALS", identity, Arrays.asList(new NumberValue(10.0), new StringValue("9"))));

        // The cycle list begins and ends with a String component, so the message shows a path that
        // returns to where it started.
        print("cycle", new DependencyCycleException(Arrays.asList(
                new Component<>(String.class), new Component<>(Integer.class), new Component<>(String.class))).getMessage());

        byte[] bytes = "hello bytes".getBytes(StandardCharsets.UTF_8);
        // The source's reader holds an empty array, a length of 0 and no source stream, so closing
        // that reader closes only its empty input.
        DataSource source = () -> new SourceReader(new ByteArrayInput(new byte[0]), 0, null);
        // try-with-resources closes the reader even when read throws.
        try (DataReader reader = new ByteArraySource(source, bytes).openStream()) {
            byte[] buffer = new byte[64];
            int read = reader.read(buffer, 0, buffer.length);
            // Only the first read bytes of the 64-byte buffer are decoded; "hello bytes" is 11
            // bytes, so the unused 53 never reach the text.
            print("read " + reader.length() + " bytes", new String(buffer, 0, read, StandardCharsets.UTF_8));
        }

        // The builder's payload is set to "first", the message is built, and then the payload is
        // set to "second".
        SignalsBuilder builder = new SignalsBuilder().setPayload(new SignalsPayload("first"));
        SignalsMessage built = (SignalsMessage) builder.build();
        builder.setPayload(new SignalsPayload("second"));
        // Printing the built message's payload beside the builder's current one shows whether
        // setting the builder after build() reached the message already handed out.
        print("built message, then its builder set again", built.getPayload() + " / " + ((SignalsMessage) builder.instance).getPayload());

        print("SDK version", com.ironsource.c.b.a());
        print("OMID version", com.ironsource.c.b.b());
        print("version c", com.ironsource.c.b.c());

        nativeAd();
        interstitial();
    }

    private static void nativeAd() throws Exception {
        // Keys are method names; the proxies made by fake answer any method of that name with the
        // mapped value.
        Map<String, Object> content = new HashMap<>();
        content.put("getTitle", "Sunny day sale");
        content.put("getOptions", Arrays.asList("Hide ad", "Why this ad?"));
        content.put("getOptionsHandler", "options handler");
        // An anonymous subclass whose toString gives readable output when the client info is
        // printed.
        content.put("getClientInfo", new zzdh() {
            @Override
            public String toString() {
                return "client info";
            }
        });
        // Both proxies share one answer map, so each answers the same method names with the same
        // values.
        AdResponseData info = fake(AdResponseData.class, content);
        AdController controller = fake(AdController.class, content);
        AdLoaderProxy proxy = new AdLoaderProxy("unit-1", controller, info);
        print("title", proxy.getTitle());
        print("options", proxy.getAvailableOptions());
        print("client info, flag off", proxy.getClientInfo());
        // Turns the flag on for the rest of the process, so the second getClientInfo call runs
        // with it set, while the first ran with the flag's prior value.
        zzay.zzc().setValue(ConfigFlags.clientInfoEnabled, true);
        print("client info, flag on", proxy.getClientInfo());
    }

    private static void interstitial() {
        // Set before any callback is made, so both loads below run with load reporting on.
        zzay.zzc().setValue(ConfigFlags.loadReportingEnabled, true);
        InterstitialLoader.Listener listener = new InterstitialLoader.Listener() {
            @Override
            public void onAdLoaded() {
                print("listener", "ad loaded");
            }

            @Override
            public void onAdFailedToLoad(zze error) {
                print("listener", "load failed, code " + error.zza);
            }
        };
        // Runnable::run runs each task at once on the calling thread, so prints appear in call
        // order. The secondary listener is null, so the tasks that read it do nothing.
        InterstitialLoader loader = new InterstitialLoader(listener, null, Runnable::run,
                response -> print("reported", (response.success ? "success " + response.responseId + " " + response.configId : "failure " + response.error.message)));
        AdListener adListener = new AdListener() {
            @Override
            public void onSuccess(InterstitialAd ad) {
                print("ad listener", "success");
            }

            @Override
            public void onFailure() {
                print("ad listener", "failure");
            }
        };
        // Maps any throwable to an error with code 3 and its message; String.valueOf turns a null
        // message into the text "null".
        ErrorMapper errors = new ErrorMapper(t -> new zze(3, String.valueOf(t.getMessage())), error -> print("error listener", error.message));
        // Passes null as the fallback loader and a fresh response builder, so this load's report
        // shares no fields with the next one.
        new InterstitialLoadCallback(loader, adListener, null, new LoadResponseBuilder(), errors)
                .onSuccess(new InterstitialAd(new InterstitialAd.ResponseInfo("response-1"), new InterstitialAd.Config("config-1")));
        // A second callback on the same loader with its own builder, this time failing with an
        // IOException.
        new InterstitialLoadCallback(loader, adListener, null, new LoadResponseBuilder(), errors)
                .onFailure(new IOException("no fill"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> answers) {
        // A dynamic proxy that answers each call by looking up the method's name in answers and
        // ignoring the arguments.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            Object answer = answers.get(method.getName());
            // A name with no answer returns null, except on List-returning methods, which get an
            // empty list so callers can iterate without a null check.
            if (answer == null && method.getReturnType() == List.class) {
                return Collections.emptyList();
            }
            return answer;
        });
    }

    /**
     * String concatenation prints a null value as "null".
     */
    private static void print(String what, Object value) {
        System.out.println(what + ": " + value);
    }
}
