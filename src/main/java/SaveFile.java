/*
 * Wraps a single-record RecordStore as a save slot. open loads the record into an input stream
 * when exactly one exists; otherwise, in a non-zero mode, it prepares an output buffer. The read
 * helpers return 0, false or an empty string when a read throws, and the write helpers ignore
 * errors. commit writes the buffer as record 1, with failed marking an open or write error.
 * saveCareer chains these steps to store a Level.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class SaveFile
{
	public byte[] data;
	public ByteArrayOutputStream buffer;
	public DataOutputStream output;
	public ByteArrayInputStream inBuffer;
	public DataInputStream input;
	public String name;
	/**
	 * Set to 0 by open and commit.
	 */
	public int writeCount;
	public boolean failed;
	public RecordStore store;

	public SaveFile(String s, int i)
	{
		data = null;
		buffer = null;
		output = null;
		inBuffer = null;
		input = null;
		store = null;
		open(s, i);
	}

	public void open(String name, int mode)
	{
		this.name = name;
		failed = false;
		writeCount = 0;
		store = null;

		// Mode 2 deletes any existing store, so the reopened store has no records and gets a fresh
		// output buffer.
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
				// An existing single record takes precedence over mode: input is prepared and
				// output stays null.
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
				// The store is closed after open; commit reopens it by name.
				store.closeRecordStore();
			}
			catch (Exception e) {}
		}
	}

	public int readInt()
	{
		int i = 0;
		try
		{
			// A missing stream or the end of data yields 0.
			i = input.readInt();
		}
		catch (Exception e) {}
		return i;
	}

	public short readShort()
	{
		short word0 = 0;
		try
		{
			word0 = input.readShort();
		}
		catch (Exception e) {}
		return word0;
	}

	public byte readByte()
	{
		byte byte0 = 0;
		try
		{
			byte0 = input.readByte();
		}
		catch (Exception e) {}
		return byte0;
	}

	public boolean readBoolean()
	{
		boolean flag = false;
		try
		{
			flag = input.readBoolean();
		}
		catch (Exception e) {}
		return flag;
	}

	public String readString()
	{
		String s = "";
		try
		{
			s = input.readUTF();
		}
		catch (Exception e) {}
		return s;
	}

	public void writeInt(int i)
	{
		try
		{
			output.writeInt(i);
		}
		catch (Exception e) {}
	}

	public void writeShort(short word0)
	{
		try
		{
			output.writeShort(word0);
		}
		catch (Exception e) {}
	}

	public void writeByte(byte byte0)
	{
		try
		{
			output.writeByte(byte0);
		}
		catch (Exception e) {}
	}

	public void writeBoolean(boolean flag)
	{
		try
		{
			output.writeBoolean(flag);
		}
		catch (Exception e) {}
	}

	public void writeString(String s)
	{
		try
		{
			output.writeUTF(s);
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
			// The first save adds the record; later saves overwrite record 1.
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
		// Mode 2 clears any old career before the level is written.
		SaveFile file = new SaveFile("career.sav", 2);
		if (file == null)
		{
			GameState.mode = 1;
			return true;
		}
		level.save(file);
		file.commit();
		// A failed store is removed so that no partial save remains.
		if (file.failed)
			try
			{
				RecordStore.deleteRecordStore("career.sav");
			}
			catch (Exception e) {}
		// Skateboard.hasSave is set only after a successful commit.
		if (!file.failed)
			Skateboard.hasSave = true;
		return file.failed;
	}
}
