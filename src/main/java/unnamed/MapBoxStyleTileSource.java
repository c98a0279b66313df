/*
 * Tile source that builds Mapbox style tile URLs itself, using the map id and access token held by
 * the base class.
 */
package unnamed;

import org.osmdroid.tileprovider.tilesource.MapBoxTileSource;
import org.osmdroid.util.MapTileIndex;

public class MapBoxStyleTileSource extends MapBoxTileSource {
    public MapBoxStyleTileSource(String pAimsId, int aZoomMinLevel, int aZoomMaxLevel, int aTileSizePixels) {
        super(pAimsId, aZoomMinLevel, aZoomMaxLevel, aTileSizePixels, "");
    }

    @Override
    public String getTileURLString(final long pMapTileIndex) {
        // For zoom 3, x 4 and y 2, the path ends in "/tiles/3/4/2@2x?access_token=" followed by
        // the token; the @2x suffix requests double-resolution tiles.
        return "https://api.mapbox.com/styles/v1/mapbox/"
                + getMapBoxMapId() + "/tiles/" + MapTileIndex.getZoom(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex) + "/" + MapTileIndex.getY(pMapTileIndex) + "@2x?access_token=" + getAccessToken();
    }
}
