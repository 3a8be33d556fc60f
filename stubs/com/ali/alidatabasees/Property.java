// Stand-in for the Ali database SDK's config keys.
package com.ali.alidatabasees;

public enum Property {
    Key
}
