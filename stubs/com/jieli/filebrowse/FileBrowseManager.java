// Stand-in for the vendor file-browse library's FileBrowseManager: a() takes a browse result, the path read on a card, and keeps it as the current one.
package com.jieli.filebrowse;

import com.jieli.filebrowse.bean.PathData;
import com.jieli.filebrowse.bean.SDCardBean;

public class FileBrowseManager {
    public PathData currentPath;
    public SDCardBean currentCard;

    public void a(PathData path, SDCardBean card) {
        currentPath = path;
        currentCard = card;
    }
}
