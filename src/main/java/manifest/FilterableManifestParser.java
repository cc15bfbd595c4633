/*
 * Wraps another manifest parser and, when stream keys are given, returns the parsed manifest
 * narrowed by those keys.
 */
package manifest;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.StreamKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

public final class FilterableManifestParser<T extends FilterableManifest<T>> implements ParsingLoadable.Parser<T> {

    private final ParsingLoadable.Parser<? extends T> parser;
    @Nullable
    private final List<StreamKey> streamKeys;

    public FilterableManifestParser(ParsingLoadable.Parser<? extends T> parser, @Nullable List<StreamKey> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }

    @Override
    public T parse(Uri uri, InputStream inputStream) throws IOException {
        FilterableManifest filterableManifest = this.parser.parse(uri, inputStream);
        // A null or empty key list returns the parsed manifest unchanged. Otherwise the result of
        // filter is returned through an unchecked cast to T.
        return this.streamKeys != null && !this.streamKeys.isEmpty() ? (T) filterableManifest.filter(this.streamKeys) : (T) filterableManifest;
    }
}
