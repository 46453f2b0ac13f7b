/**
 * Constant tables for implementing classes: four-entry offset and size arrays, two eight-step
 * frame sequences, twelve frame delays, two seven-entry key and action arrays, and six sound ids.
 */
public interface Layout {

   int[] offsetsX = new int[]{10, 22, 10, 22};
   int[] offsetsY = new int[]{9, 9, 20, 20};
   int[] sizesW = new int[]{2, 7, 2, 7};
   int[] sizesH = new int[]{1, 1, 6, 6};
   int[][] frameSequences = new int[][]{{7, 3, 2, 1, 3, 4, 10, 3}, {3, 4, 10, 3, 7, 7, 2, 1}};
   int[] frameDelays = new int[]{8, 4, 8, 8, 8, 8, 8, 8, 8, 8, 8, 4};
   int[] keyDirections = new int[]{2, 8, 2, 8, 2, 8, 0};
   int[] actionIndices = new int[]{2, 6, 2, 6, 2, 6, 0};
   int[] soundEffectIds = new int[]{184, 185, 186, 36, 34, 37};

}
