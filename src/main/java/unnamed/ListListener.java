/*
 * Callbacks for add, select and remove at an index of a record store, with matching action codes.
 */
package unnamed;

public interface ListListener {
   int ACTION_ADD = 1;
   int ACTION_SELECT = 2;
   int ACTION_REMOVE = 3;

   void onAdd(RecordStore store, int index);

   void onSelect(RecordStore store, int index);

   void onRemove(RecordStore store, int index);
}
