// Stand-in for ExoPlayer's HttpDataSource (not served here): b = HttpDataSource.Factory, a_2 = BaseFactory
// (a(props) = createDataSourceInternal), c = RequestProperties (the default headers every source sends).
// Members the app never names carry their public names.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends d {

    interface b {
        HttpDataSource createDataSource();
    }

    abstract class a_2 implements b {
        private final c defaultRequestProperties = new c();

        @Override
        public final HttpDataSource createDataSource() {
            return a(defaultRequestProperties);
        }

        protected abstract HttpDataSource a(c defaultRequestProperties);
    }

    final class c {
        private final Map<String, String> properties = new HashMap<>();

        public synchronized Map<String, String> getSnapshot() {
            return new HashMap<>(properties);
        }
    }
}
