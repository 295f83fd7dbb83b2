// Stand-in for a screen-recorder library that no registry serves: how a recording ends or fails.
package unnamed;

public interface RecorderListener {
    void onRecordStart();

    void onRecordError(int code, String message);

    void onRecordComplete();
}
