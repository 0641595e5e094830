package com.EvlaVex;

import java.util.ArrayList;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

/**
 * Crea al paciente como contacto del teléfono, dentro del grupo de contactos de las Opciones.
 */
public class MyContactAndGroup
{

	// Grupo usado cuando las Opciones no tienen nombre de grupo
	private static final String DefaultGroupName = "Pacientes";

	// ---------------------------------------------------------
	// Todo se escribe en un solo applyBatch: el raw contact es la operación 0 y cada renglón de
	// datos lo referencia con withValueBackReference. Los valores vacíos o null no se escriben.
	public void CreateContactNow(Context TheContext, String DisplayName, String MobilePhone,
			String HomePhone, String WorkPhone, String EMail, String Employer, String Occupation,
			String GroupName)
	{
		ContentResolver cr = TheContext.getContentResolver();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// El contacto sin cuenta queda como contacto local del teléfono
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.build());

		if (!IsBlank(DisplayName))
		{
			ops.add(NewDataRow(StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, DisplayName.trim())
					.build());
		}

		AddPhone(ops, MobilePhone, Phone.TYPE_MOBILE);
		AddPhone(ops, HomePhone, Phone.TYPE_HOME);
		AddPhone(ops, WorkPhone, Phone.TYPE_WORK);

		if (!IsBlank(EMail))
		{
			ops.add(NewDataRow(Email.CONTENT_ITEM_TYPE)
					.withValue(Email.ADDRESS, EMail.trim())
					.withValue(Email.TYPE, Email.TYPE_HOME)
					.build());
		}

		// Empresa y puesto van en el mismo renglón de Organization
		if (!IsBlank(Employer) || !IsBlank(Occupation))
		{
			ContentProviderOperation.Builder OneOrganization = NewDataRow(Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.TYPE, Organization.TYPE_WORK);
			if (!IsBlank(Employer)) OneOrganization.withValue(Organization.COMPANY, Employer.trim());
			if (!IsBlank(Occupation)) OneOrganization.withValue(Organization.TITLE, Occupation.trim());
			ops.add(OneOrganization.build());
		}

		// El grupo se busca (o se crea) antes del batch, porque la membresía lleva su _ID
		long GroupId = GetGroupId(cr, IsBlank(GroupName) ? DefaultGroupName : GroupName.trim());
		if (GroupId > 0)
		{
			ops.add(NewDataRow(GroupMembership.CONTENT_ITEM_TYPE)
					.withValue(GroupMembership.GROUP_ROW_ID, GroupId)
					.build());
		}

		try {
			cr.applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------
	// Renglón de Data del raw contact insertado en la operación 0
	private ContentProviderOperation.Builder NewDataRow(String MimeType)
	{
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, MimeType);
	}

	// ---------------------------------------------------------
	private void AddPhone(ArrayList<ContentProviderOperation> ops, String Number, int PhoneType)
	{
		if (IsBlank(Number)) return;
		ops.add(NewDataRow(Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, Number.trim())
				.withValue(Phone.TYPE, PhoneType)
				.build());
	}

	// ---------------------------------------------------------
	// Regresa el _ID del grupo de contactos con ese título; si el teléfono no lo tiene, lo crea.
	// Regresa 0 si no se pudo leer ni crear.
	private long GetGroupId(ContentResolver cr, String TheTitle)
	{
		long GroupId = 0;
		Cursor GroupCursor = cr.query(Groups.CONTENT_URI,
				new String[] { Groups._ID },
				Groups.TITLE + " = ? AND " + Groups.DELETED + " = 0",
				new String[] { TheTitle },
				null);
		if (GroupCursor != null)
		{
			if (GroupCursor.moveToFirst()) GroupId = GroupCursor.getLong(0);
			GroupCursor.close();
		}
		if (GroupId > 0) return GroupId;

		ContentValues NewGroup = new ContentValues();
		NewGroup.put(Groups.TITLE, TheTitle);
		NewGroup.put(Groups.GROUP_VISIBLE, 1);
		Uri GroupUri = cr.insert(Groups.CONTENT_URI, NewGroup);
		if (GroupUri != null)
		{
			try {
				GroupId = ContentUris.parseId(GroupUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return GroupId;
	}

	// ---------------------------------------------------------
	private boolean IsBlank(String Value)
	{
		return (Value == null) || (Value.trim().length() == 0);
	}
}
