/*
 * Manifest type that can produce a T restricted to the given stream keys.
 */
package manifest;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

public interface FilterableManifest<T> {

    T filter(List<StreamKey> streamKeys);
}
