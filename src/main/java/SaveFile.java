import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Wraps one RecordStore whose record 1 holds the whole save.
 */
public class SaveFile
{
	public byte[] data;
	public ByteArrayOutputStream buffer;
	public DataOutputStream output;
	public ByteArrayInputStream inBuffer;
	public DataInputStream input;
	public String name;
	public int writeCount;
	public boolean failed;
	public RecordStore store;

	public SaveFile(String name, int mode)
	{
		data = null;
		buffer = null;
		output = null;
		inBuffer = null;
		input = null;
		store = null;
		open(name, mode);
	}

	public void open(String name, int mode)
	{
		this.name = name;
		failed = false;
		writeCount = 0;
		store = null;

		// Mode 2 deletes the store first. Mode 0 opens read-only, with no write buffer.
		if (mode == 2)
			try
			{
				RecordStore.deleteRecordStore(name);
			} catch (Exception e) {
			}
		try
		{
			store = RecordStore.openRecordStore(name, true);
		} catch (Exception e){}
		if (store == null)
			failed = true;
		else
		{
			try
			{
				// An existing record opens for reading. Otherwise the store opens for writing
				// unless mode is 0.
				if (store.getNumRecords() == 1)
				{
					data = store.getRecord(1);
					inBuffer = new ByteArrayInputStream(data);
					input = new DataInputStream(inBuffer);
				}
				else if (mode != 0)
				{
					buffer = new ByteArrayOutputStream();
					output = new DataOutputStream(buffer);
				}
				// Closed straight away. commit reopens it.
				store.closeRecordStore();
			}
			catch (Exception e) {}
		}
	}

	/**
	 * Read failures, including having no input stream, return 0, false or "". Write failures are
	 * dropped silently.
	 */
	public int readInt()
	{
		int value = 0;
		try
		{
			value = input.readInt();
		}
		catch (Exception e) {}
		return value;
	}

	public short readShort()
	{
		short value = 0;
		try
		{
			value = input.readShort();
		}
		catch (Exception e) {}
		return value;
	}

	public byte readByte()
	{
		byte value = 0;
		try
		{
			value = input.readByte();
		}
		catch (Exception e) {}
		return value;
	}

	public boolean readBoolean()
	{
		boolean value = false;
		try
		{
			value = input.readBoolean();
		}
		catch (Exception e) {}
		return value;
	}

	public String readString()
	{
		String value = "";
		try
		{
			value = input.readUTF();
		}
		catch (Exception e) {}
		return value;
	}

	public void writeInt(int value)
	{
		try
		{
			output.writeInt(value);
		}
		catch (Exception e) {}
	}

	public void writeShort(short value)
	{
		try
		{
			output.writeShort(value);
		}
		catch (Exception e) {}
	}

	public void writeByte(byte value)
	{
		try
		{
			output.writeByte(value);
		}
		catch (Exception e) {}
	}

	public void writeBoolean(boolean value)
	{
		try
		{
			output.writeBoolean(value);
		}
		catch (Exception e) {}
	}

	public void writeString(String value)
	{
		try
		{
			output.writeUTF(value);
		}
		catch (Exception e) {}
	}

	public void commit()
	{
		if (store == null)
		{
			failed = true;
			return;
		}
		try
		{
			try
			{
				store = RecordStore.openRecordStore(name, true);
			} catch (Exception e) {
			}
			// Adds the record when the store is empty, otherwise overwrites record 1.
			if (store.getNumRecords() == 0)
				store.addRecord(buffer.toByteArray(), 0, buffer.size());
			else
				store.setRecord(1, buffer.toByteArray(), 0, buffer.size());
			store.closeRecordStore();
		} catch (Exception e) {
			failed = true;
		}
		writeCount = 0;
	}

	/**
	 * Returns true when the save failed or was skipped because mode is not 0; a skipped save leaves
	 * the stored career as it was. A failed store is deleted.
	 */
	public static boolean saveCareer(Level level)
	{
		if (GameState.mode != 0)
			return true;
		SaveFile file = new SaveFile("career.sav", 2);
		if (file == null)
		{
			GameState.mode = 1;
			return true;
		}
		level.save(file);
		file.commit();
		if (file.failed)
			try
			{
				RecordStore.deleteRecordStore("career.sav");
			}
			catch (Exception e) {}
		if (!file.failed)
			Skateboard.hasSave = true;
		return file.failed;
	}
}
