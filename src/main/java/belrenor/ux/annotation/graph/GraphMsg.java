/*
 * Holds pen settings for annotation drawing: a color with its index into the six-entry
 * GraphHelper.COLOR palette, a width kept within 0 to 100, and a line type that the constructor
 * sets to 4.
 */
package belrenor.ux.annotation.graph;

public class GraphMsg {
    // 颜色
    private int colorIndex = 0;
    private int color;
    //宽度
    private int width = 30;
    //线型
    private int graph = -1;

    public GraphMsg(){
        color = GraphHelper.COLOR[colorIndex];
        width = 30;
        graph = 4;
    }
    //设置画笔颜色
    public void setColor(int color) {
       this.color = color;
        // Looks for the color among palette entries 0 to 5; the passed color is kept even when no
        // entry matches.
        for (colorIndex = 0; colorIndex <= 5; colorIndex++){
            if (color == GraphHelper.COLOR[colorIndex]){
                break;
            }
        }
        //不在六种颜色之中时索引归零
        if (colorIndex>5){
            colorIndex = 0;
        }
    }
    //获取画笔颜色
    public int getColor() {
        return color;
    }

    public void setColorByIndex(int index){
        this.colorIndex = index;
        color = GraphHelper.COLOR[colorIndex];
    }


    public int getWidth() {
        // Any width outside 0 to 100 is reset to 0 and stored, here and in the three derived
        // getters.
        if (0 > width || width > 100){
            width = 0;
        }
        return width;
    }

    //获取画笔的粗细
    public int getPaintWidth() {
        if (0 > width || width > 100){
            width = 0;
        }
        // The default width of 30 gives 8 here, while getPaintWidth2 gives 3 and getEraserWidth
        // gives 14 for the same width.
        return (width) / 5 + 2;
    }

    public int getPaintWidth2() {
        if (0 > width || width > 100){
            width = 0;
        }
        return (width) / 5 - 3;
    }

    //获取橡皮擦粗细
    public int getEraserWidth() {
        if (0>width||  width>100){
            width = 0;
        }
        return (int)(width/2.5 + 2);
    }

    //修改画笔宽度接口
    public void setWidth(int width) {
        this.width = width;
    }

    public int  getGraph(){
        return graph;
    }

    public void setGraph(int graph){
        this.graph = graph;
    }

    public int getColorIndex(){
        return colorIndex;
    }

}
