// Stand-in for the Triver ebiz module's list item data (what an address row is bound to).
package com.alibaba.triver.ebiz.adapter;

public class ItemDataObject {
}
