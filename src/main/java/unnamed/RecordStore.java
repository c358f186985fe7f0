/*
 * Keeps named stores of byte-array records, each held in memory as an id-to-bytes table and
 * written whole to a file of the same name after every change. The static open methods hand out
 * one live instance per name from a registry guarded by a single lock, and the constructor fills
 * the table from the file. Adding, replacing or deleting a record bumps the version and timestamp,
 * rewrites the file and then notifies registered listeners. After closing, every record method
 * throws, and a later open builds a fresh instance from disk. Enumerators walk a filtered,
 * optionally sorted snapshot of ids in either direction.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordStore {
	/**
	 * Cap on the summed length of all record arrays, 1 MiB; addRecord, setRecord and
	 * getSizeAvailable all measure against it.
	 */
	private static final int MAX_STORE_SIZE = 1024 * 1024;
	public static final int FLAG_NONE = 0;
	public static final int FLAG_SET = 1;

	// Глобальный реестр открытых хранилищ для обеспечения уникальности
	private static final Map<String, RecordStore> OPEN_STORES = new HashMap<>();
	/**
	 * Guards the registry of open stores: every read or change of it, and the save done when
	 * closing, happens inside this lock, so two callers opening the same name get the same
	 * instance.
	 */
	private static final Object LOCK = new Object();

	private final String name;
	/**
	 * Next id handed out by addRecord; ids are never reused, since deleting a record leaves this
	 * counter alone and loading raises it above the largest id found.
	 */
	private int nextRecordId;
	private int version;
	private long lastModified;
	private Hashtable<Integer, byte[]> records;
	private final List<ListListener> listeners;
	private boolean open;

	public RecordStore(String name) {
		this.name = name;
		this.nextRecordId = 1;
		this.version = 0;
		this.lastModified = System.currentTimeMillis();
		this.records = new Hashtable<>();
		this.listeners = new CopyOnWriteArrayList<>();
		this.open = true;
		// Reads any existing file right away, so an instance starts with the saved records and
		// header values, or with the defaults above when the file is absent.
		load();
	}

	// Получение директории хранилища
	private static FileHandle storeDirectory() {
		// Для разных платформ
		return Gdx.app.getType() == Application.ApplicationType.Desktop
			? Gdx.files.local("../rms/")
			: Gdx.files.local(Assets.rmsDir);
	}

	// Проверка, открыто ли хранилище
	private void ensureOpen() throws ErrorMessage {
		// Every method that reads or changes records calls this first, turning use after
		// closeStore into an ErrorMessage.
		if (!open) {
			throw new ErrorMessage("Record store is closed");
		}
	}

	// Загрузка данных хранилища
	private void load() {
		// The file layout is a header (magic, version, timestamp, next id), then a one-byte record
		// count, then id, length and bytes for each record, the same layout save writes.
		FileHandle file = storeDirectory().child(name);
		if (!file.exists()) {
			return;
		}
		byte[] bytes = file.readBytes();
		if (bytes == null) {
			return;
		}
		try (ByteArrayInputStream in = new ByteArrayInputStream(bytes)) {
			try (DataInputStream din = new DataInputStream(in)) {
				if (din.available() > 0) {
					int magic = din.readInt();
					if (magic == 0x524D5300) { // "RMS\0"
						version = din.readInt();
						lastModified = din.readLong();
						nextRecordId = din.readInt();
					} else {
						// Without the magic, the stream is rewound to its start, the default mark
						// of a byte-array stream, and the whole file is read as a bare record list
						// with the header fields left at their defaults.
						din.reset();
					}
				}
				// Read as an unsigned byte, so the count lies between 0 and 255.
				int count = din.readUnsignedByte();
				for (int i = 0; i < count; i++) {
					int id = din.readInt();
					int size = din.readInt();
					byte[] data = new byte[size];
					din.read(data);
					records.put(id, data);
					// Keeps the id counter past every loaded id: a header saying 3 with a record 7
					// in the file leaves nextRecordId at 8.
					if (id >= nextRecordId) {
						nextRecordId = id + 1;
					}
				}
			}
		} catch (IOException e) {
			// A truncated or damaged file keeps whatever records were read before the failure.
			e.printStackTrace();
		}
	}

	// Сохранение данных хранилища
	private void save() {
		// Builds the full file image in memory first, then writes it in one call.
		try (ByteArrayOutputStream out = new ByteArrayOutputStream();
		     DataOutputStream dout = new DataOutputStream(out)) {
			dout.writeInt(0x524D5300); // "RMS\0"
			dout.writeInt(version);
			dout.writeLong(lastModified);
			dout.writeInt(nextRecordId);
			dout.writeByte(records.size());
			for (Map.Entry<Integer, byte[]> entry : records.entrySet()) {
				int id = entry.getKey();
				byte[] data = entry.getValue();
				dout.writeInt(id);
				dout.writeInt(data.length);
				dout.write(data);
			}
			// The false argument overwrites the file instead of appending to it.
			storeDirectory().child(name).writeBytes(out.toByteArray(), false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Обновление версии и времени изменения
	private void touch() {
		// Each mutating method calls this before save, so the written header already carries the
		// new version and time.
		version++;
		lastModified = System.currentTimeMillis();
	}

	// Уведомление слушателей
	private void notifyListeners(int recordId, int eventType) {
		// The copy-on-write list lets a listener add or remove listeners during its callback
		// without disturbing this loop, and a listener that throws only gets its trace printed, so
		// later listeners are still called.
		for (ListListener listener : listeners) {
			try {
				switch (eventType) {
					case ListListener.ACTION_ADD:
						listener.onAdd(this, recordId);
						break;
					case ListListener.ACTION_SELECT:
						listener.onSelect(this, recordId);
						break;
					case ListListener.ACTION_REMOVE:
						listener.onRemove(this, recordId);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace(); // Логирование ошибок в слушателях
			}
		}
	}

	// Открытие хранилища
	public static RecordStore openStore(String name) throws GameException2 {
		// Creates the store when it has no file yet.
		return openStore(name, true);
	}

	// Открытие хранилища с параметрами (игнорирует vendor и suite)
	public static RecordStore openStoreWithParams(String name, String vendor, String suite) throws GameException2 {
		// Passes false, so a name without a file throws instead of creating one.
		return openStore(name, false);
	}

	// Открытие хранилища с возможностью создания
	public static RecordStore openStore(String name, boolean createIfNotExist) throws GameException2 {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("Record store name cannot be null or empty");
		}
		synchronized (LOCK) {
			RecordStore store = OPEN_STORES.get(name);
			// An instance that is still open is shared; a closed one left in the registry is
			// replaced by a fresh instance that reloads from disk.
			if (store != null && store.open) {
				return store;
			}

			FileHandle file = storeDirectory().child(name);
			// Only the file's presence is checked; with createIfNotExist true a missing file
			// yields an empty store, and the file appears on the first save.
			if (!file.exists() && !createIfNotExist) {
				throw new GameException2("Record store not found: " + name);
			}

			RecordStore newStore = new RecordStore(name);
			OPEN_STORES.put(name, newStore);
			return newStore;
		}
	}
	public static RecordStore openStoreChecked(String dbName, boolean createIfNotExist, int mode, boolean thro) throws GameException2 {
		return openStore(dbName, createIfNotExist);
	}

	// Получение списка хранилищ
	public static String[] listStores() {
		FileHandle dir = storeDirectory();
		if (!dir.exists()) {
			// Both a missing directory and an empty one give null rather than an empty array.
			return null;
		}
		FileHandle[] files = dir.list();
		if (files.length == 0) {
			return null;
		}
		List<String> storeNames = new ArrayList<>();
		for (FileHandle file : files) {
			// Every entry in the directory counts as a store, named by its file name.
			storeNames.add(file.name());
		}
		return storeNames.toArray(new String[0]);
	}

	// Оставшееся свободное место
	public int getSizeAvailable() throws ErrorMessage {
		ensureOpen();
		// Example: records of 1000 and 24 bytes leave 1048576 - 1024 = 1047552.
		return MAX_STORE_SIZE - getDataSize();
	}

	// Удаление хранилища
	public static void deleteStore(String name) throws GameException {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("Record store name cannot be null or empty");
		}
		synchronized (LOCK) {
			RecordStore store = OPEN_STORES.get(name);
			// Only a store whose instance is still open blocks deletion; after closeStore its file
			// can be removed.
			if (store != null && store.open) {
				throw new GameException("Cannot delete open record store");
			}
			FileHandle file = storeDirectory().child(name);
			if (!file.exists()) {
				throw new GameException2("Record store not found: " + name);
			}
			file.delete();
			// Drops the closed instance so the registry no longer holds it.
			OPEN_STORES.remove(name);
		}
	}

	// Закрытие хранилища
	public void closeStore() throws ErrorMessage {
		ensureOpen();
		synchronized (LOCK) {
			// Saving under the lock keeps this write from interleaving with an open or delete of
			// the same name.
			save(); // Сохраняем данные перед закрытием
			listeners.clear();
			open = false;
		}
	}

	// Добавление слушателя
	public void addListener(ListListener listener) {
		// Null and duplicate listeners are ignored, so each listener is called once per event.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	// Удаление слушателя
	public void removeListener(ListListener listener) {
		listeners.remove(listener);
	}

	// Получение имени хранилища
	public String getName() throws ErrorMessage {
		ensureOpen();
		return name;
	}

	// Получение версии
	public int getVersion() throws ErrorMessage {
		ensureOpen();
		return version;
	}

	// Получение времени последнего изменения
	public long getLastModified() throws ErrorMessage {
		ensureOpen();
		return lastModified;
	}

	// Сравнение записей
	private int compareRecords(ByteComparator comparator, Integer id1, Integer id2) {
		// During sorting both ids come from the store's own key set, so each lookup finds an
		// array.
		byte[] data1 = records.get(id1);
		byte[] data2 = records.get(id2);
		return comparator.compare(data1, data2);
	}

	// Запись
	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws InfoDialog, WarningDialog, ErrorMessage {
		ensureOpen();
		if (!records.containsKey(recordId)) {
			throw new InfoDialog("Record not found: " + recordId);
		}
		// Null data is accepted only with zero length, which stores an empty record.
		if (newData == null && numBytes > 0) {
			throw new NullPointerException("Data is null");
		}
		if (numBytes < 0 || (newData != null && (offset < 0 || offset + numBytes > newData.length))) {
			throw new ArrayIndexOutOfBoundsException();
		}
		byte[] oldData = records.get(recordId);
		// newSize is the change in total size, not the new length: replacing a 10-byte record with
		// 30 bytes checks the current total plus 20 against the cap.
		int newSize = numBytes - oldData.length;
		if (getDataSize() + newSize > MAX_STORE_SIZE) {
			throw new WarningDialog("Record store is full");
		}
		// The record gets its own array, so later changes to the caller's array do not reach the
		// store.
		byte[] updatedData = new byte[numBytes];
		if (newData != null && numBytes > 0) {
			System.arraycopy(newData, offset, updatedData, 0, numBytes);
		}
		records.put(recordId, updatedData); // Создаем копию
		touch();
		save();
		notifyListeners(recordId, 2);
	}

	// Удаление записи
	public void deleteRecord(int recordId) throws InfoDialog, ErrorMessage {
		ensureOpen();
		if (!records.containsKey(recordId)) {
			throw new InfoDialog("Record not found: " + recordId);
		}
		// The id is not given back; nextRecordId keeps growing.
		records.remove(recordId);
		touch();
		save();
		notifyListeners(recordId, 3);
	}

	// Получение размера данных
	public int getDataSize() throws ErrorMessage {
		ensureOpen();
		int total = 0;
		// Sums only record array lengths; the header and the per-record id and length fields in
		// the file are not counted.
		for (byte[] record : records.values()) {
			total += record.length;
		}
		return total;
	}

	// Добавление записи
	public int addRecord(byte[] data, int offset, int numBytes) throws WarningDialog, ErrorMessage {
		ensureOpen();
		if (data == null && numBytes > 0) {
			throw new NullPointerException("Data is null");
		}
		if (numBytes < 0 || (data != null && (offset < 0 || offset + numBytes > data.length))) {
			throw new ArrayIndexOutOfBoundsException();
		}
		if (getDataSize() + numBytes > MAX_STORE_SIZE) {
			throw new WarningDialog("Record store is full");
		}
		byte[] recordData = new byte[numBytes];
		if (data != null && numBytes > 0) {
			System.arraycopy(data, offset, recordData, 0, numBytes);
		}
		// Post-increment: with nextRecordId at 5 the record gets id 5 and the counter becomes 6.
		int newRecordId = nextRecordId++;
		records.put(newRecordId, recordData); // Создаем копию
		touch();
		save();
		notifyListeners(newRecordId, 1);
		return newRecordId;
	}

	// Получение данных записи
	public byte[] getRecordData(int recordId) throws InfoDialog, ErrorMessage {
		ensureOpen();
		byte[] data = records.get(recordId);
		if (data == null) {
			throw new InfoDialog("Record not found: " + recordId);
		}
		// Returns a copy so callers cannot change the stored bytes through the result.
		byte[] copy = new byte[data.length];
		System.arraycopy(data, 0, copy, 0, data.length);
		return copy;
	}

	// Получение количество байт в массиве
	public int getRecord(int recordId, byte[] buffer, int offset) throws InfoDialog, ErrorMessage {
		ensureOpen();
		byte[] data = records.get(recordId);
		if (data == null) {
			throw new InfoDialog("Record not found: " + recordId);
		}
		if (buffer == null) {
			throw new NullPointerException("Buffer is null");
		}
		// The buffer must hold the whole record from offset on: a 10-byte record at offset 4 needs
		// a buffer of at least 14.
		if (offset < 0 || offset + data.length > buffer.length) {
			throw new ArrayIndexOutOfBoundsException();
		}
		System.arraycopy(data, 0, buffer, offset, data.length);
		return data.length;
	}

	// Количество записей
	public int getNumRecords() throws ErrorMessage {
		ensureOpen();
		return records.size();
	}

	// Следующий индекс записи
	public int getNextRecordId() throws ErrorMessage {
		ensureOpen();
		return nextRecordId;
	}

	// Размер записи
	public int getRecordSize(int recordId) throws InfoDialog, ErrorMessage {
		ensureOpen();
		byte[] data = records.get(recordId);
		if (data == null) {
			throw new InfoDialog("Record not found: " + recordId);
		}
		return data.length;
	}

	// Перечислитель записей
	public Channel enumerateRecords(ByteValidator filter, ByteComparator comparator, boolean keepUpdated) throws ErrorMessage {
		ensureOpen();
		// Collects the ids whose bytes pass the filter, or every id when the filter is null, in
		// the table's iteration order unless a comparator sorts them by record bytes.
		List<Integer> ids = new ArrayList<>();
		for (Map.Entry<Integer, byte[]> entry : records.entrySet()) {
			if (filter == null || filter.validate(entry.getValue())) {
				ids.add(entry.getKey());
			}
		}
		if (comparator != null) {
			ids.sort((id1, id2) -> compareRecords(comparator, id1, id2));
		}
		// The enumerator gets a snapshot of ids; records deleted afterwards stay in it and throw
		// InfoDialog when their data is read.
		return new RecordEnumerator(this, ids, keepUpdated);
	}

	/**
	 * Walks a fixed list of record ids with one index: readByte returns the id at the index and
	 * moves forward, readInt moves back and returns the id it lands on. Example with ids 4 and 9:
	 * readByte gives 4, readByte gives 9, then readInt gives 9 again and another readInt gives 4.
	 */
	public static class RecordEnumerator implements Channel {
		private final RecordStore owner;
		private final List<Integer> ids;
		private int index;
		private boolean successful;

		public RecordEnumerator(RecordStore owner, List<Integer> ids, boolean updated) {
			this.owner = owner;
			// Copied so the caller's list can change without affecting the walk.
			this.ids = new ArrayList<>(ids);
			this.index = 0;
			this.successful = false;
		}

		@Override
		public synchronized int available() {
			// Counts all ids whatever the position, and 0 once closed.
			return successful ? 0 : ids.size();
		}

		@Override
		public synchronized void close() {
			// After this every read throws, and isReady and isOpen report false.
			successful = true;
			ids.clear();
		}

		@Override
		public synchronized void flush() {
			// Not used
		}

		@Override
		public synchronized boolean isOpen() {
			// True when a step back is possible, that is, at least one id lies before the index.
			return !successful && index > 0;
		}

		@Override
		public synchronized int readByte() throws InfoDialog {
			if (successful || !isReady()) {
				throw new InfoDialog("No more elements");
			}
			return ids.get(index++);
		}

		@Override
		public synchronized byte[] readBytes() throws InfoDialog, ErrorMessage {
			int recordId = readInt(); 
			// Data of the record reached by stepping back.
			return owner.getRecordData(recordId);
		}

		@Override
		public synchronized int readInt() throws InfoDialog {
			if (successful || !isOpen()) {
				throw new InfoDialog("No previous elements");
			}
			return ids.get(--index);
		}

		@Override
		public synchronized boolean isReady() {
			return !successful && index < ids.size();
		}

		@Override
		public synchronized byte[] readAllBytes() throws InfoDialog, ErrorMessage {
			int recordId = readByte(); 
			// Data of the next record going forward.
			return owner.getRecordData(recordId);
		}

		@Override
		public void setBlocking(boolean minBytes) {
			// Not used
		}

		@Override
		public synchronized void reset() {
			if (!successful) {
				// Back to the first id; a closed enumerator stays empty.
				index = 0;
			}
		}

		@Override
		public boolean isEmpty() {
			return false;
		}
	}

	// Ничего не делает
	public void ignoreRecord(int recordId, boolean flag) {}
}
