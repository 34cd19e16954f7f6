package photo.villa.editor.editordiamonds.ShapeUtils;

// A drawable that is tiled over text
public class PatternItem {

    private int resourceId;

    public PatternItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
