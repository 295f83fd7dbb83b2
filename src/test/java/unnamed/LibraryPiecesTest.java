/*
 * Unit tests for assorted pieces: loose, strict and ordering comparisons of Value operands in
 * ComparisonOperators, the message of DependencyCycleException, ByteArraySource, a built
 * SignalsMessage keeping its payload, and a version check. Every comparison goes through eval,
 * which passes an identity function and a two-element operand list and turns the result into a
 * boolean.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class LibraryPiecesTest {
    private final ComparisonOperators operators = new ComparisonOperators();

    private boolean eval(String op, Value left, Value right) {
        // Every call here passes exactly two operands; the refusal test below shows that one
        // operand is rejected.
        return operators.evaluate(op, v -> v, Arrays.asList(left, right)).toBoolean();
    }

    private static Value n(double d) {
        return new NumberValue(d);
    }

    private static Value s(String text) {
        return new StringValue(text);
    }

    @Test
    public void looseEqualityConvertsAcrossTypes() {
        // Loose equality converts across types: "1" equals 1, true equals 1 and 0 equals false,
        // and null equals undefined but not 0.
        assertTrue(eval("EQUALS", s("1"), n(1)));
        assertTrue(eval("EQUALS", Value.TRUE, n(1)));
        assertTrue(eval("EQUALS", n(0), Value.FALSE));
        assertTrue(eval("EQUALS", new NullValue(), new UndefinedValue()));
        assertTrue(!eval("EQUALS", new NullValue(), n(0)));
        // NaN is unequal to itself and -0 equals 0, as in IEEE doubles, under both loose and
        // identity comparison. An ObjectValue wrapping "abc" loosely equals that string.
        assertTrue(!eval("EQUALS", n(Double.NaN), n(Double.NaN)));
        assertTrue(eval("EQUALS", new ObjectValue("abc"), s("abc")));
        assertTrue(eval("EQUALS", n(-0.0), n(0.0)));
        assertTrue(eval("NOT_EQUALS", s("a"), s("b")));
        // Identity equality does not convert, so "1" and 1 differ.
        assertTrue(!eval("IDENTITY_EQUALS", s("1"), n(1)));
        assertTrue(eval("IDENTITY_NOT_EQUALS", n(Double.NaN), n(Double.NaN)));
        assertTrue(eval("IDENTITY_EQUALS", n(-0.0), n(0.0)));
    }

    @Test
    public void orderingComparesStringsAsTextAndTheRestAsNumbers() {
        // Two strings compare as text, so "10" sorts before "9" because '1' comes before '9'. Once
        // one side is a number, both are compared as numbers, and 10 > 9.
        assertTrue(eval("LESS_THAN", s("10"), s("9")));
        assertTrue(!eval("LESS_THAN", n(10), s("9")));
        assertTrue(eval("GREATER_THAN", n(10), s("9")));
        // The ObjectValue wrapping 10 is compared here as the text "10", so "9" >= it holds;
        // compared as numbers, it would not.
        assertTrue(eval("GREATER_THAN_EQUALS", s("9"), new ObjectValue(10)));
        // For ordering, -0 and 0 are equal, so < fails and <= holds.
        assertTrue(!eval("LESS_THAN", n(-0.0), n(0.0)));
        assertTrue(eval("LESS_THAN_EQUALS", n(-0.0), n(0.0)));
        // With NaN on one side, <= is false.
        assertTrue(!eval("LESS_THAN_EQUALS", n(Double.NaN), n(1)));
        // These results match undefined being taken as NaN and null as 0: undefined >= 0 is false
        // and null <= 0 is true.
        assertTrue(!eval("GREATER_THAN_EQUALS", new UndefinedValue(), n(0)));
        assertTrue(eval("LESS_THAN_EQUALS", new NullValue(), n(0)));
        assertTrue(eval("LESS_THAN_EQUALS", s("a"), s("b")));
    }

    @Test
    public void wrongArgumentCountAndForeignOperatorsAreRefused() {
        // A single operand is refused, and an operator name the class does not handle is refused
        // with a message that names it.
        assertThrows(IllegalArgumentException.class,
                () -> operators.evaluate("EQUALS", v -> v, Collections.singletonList(n(1))));
        IllegalArgumentException foreign = assertThrows(IllegalArgumentException.class,
                () -> operators.evaluate("ADD", v -> v, Arrays.asList(n(1), n(2))));
        assertTrue(foreign.getMessage().contains("ADD"));
    }

    @Test
    public void cycleMessageListsThePath() {
        // The message lists the cycle's path in order, showing each Component with its class's
        // full name.
        DependencyCycleException e = new DependencyCycleException(Arrays.asList(
                new Component<>(String.class), new Component<>(Integer.class)));
        assertEquals("Dependency cycle detected: [Component<java.lang.String>, Component<java.lang.Integer>]", e.getMessage());
    }

    @Test
    public void byteArraySourceServesItsBytesAndClosesTheSourceStream() throws IOException {
        boolean[] closed = {false};
        // This source stream yields no data of its own; it exists so the test can see close()
        // reach it through the reader.
        DataReader sourceStream = new DataReader() {
            public int read(byte[] b, int o, int l) {
                return -1;
            }

            public long length() {
                return 0;
            }

            public void close() {
                closed[0] = true;
            }
        };
        // Reads come from the byte array: 3 of the 8 bytes asked for are returned, and length()
        // gives the array's 3 rather than the stream's 0.
        DataReader reader = new ByteArraySource(() -> sourceStream, new byte[]{1, 2, 3}).openStream();
        byte[] buffer = new byte[8];
        assertEquals(3, reader.read(buffer, 0, 8));
        assertArrayEquals(new byte[]{1, 2, 3}, Arrays.copyOf(buffer, 3));
        assertEquals(3, reader.length());
        reader.close();
        assertTrue(closed[0]);
    }

    @Test
    public void builtMessageStaysWhenItsBuilderSetsANewPayload() {
        SignalsPayload first = new SignalsPayload("first");
        SignalsBuilder builder = new SignalsBuilder().setPayload(first);
        SignalsMessage built = (SignalsMessage) builder.build();
        // Setting a new payload on the builder afterwards must leave the message already built
        // unchanged, while the next build carries the new payload.
        builder.setPayload(new SignalsPayload("second"));
        assertSame(first, built.getPayload());
        assertEquals("second", ((SignalsMessage) builder.build()).getPayload().signals);
        assertEquals(null, SignalsMessage.getDefaultInstance().getPayload());
    }

    @Test
    public void sdkVersionsPassTheirCheckAndANullOneIsRefusedWithItsLabel() {
        assertEquals(com.ironsource.sdk.utils.SDKUtils.getSDKVersion(), com.ironsource.c.b.a());
        String omid = com.ironsource.sdk.e.a.a.a;
        // The field is static, so the finally block restores it even when an assertion fails, and
        // later tests never see null.
        try {
            com.ironsource.sdk.e.a.a.a = null;
            NullPointerException e = assertThrows(NullPointerException.class, com.ironsource.c.b::b);
            assertTrue(e.getMessage().contains("OMID_LIB_VERSION"));
        } finally {
            com.ironsource.sdk.e.a.a.a = omid;
        }
    }
}
