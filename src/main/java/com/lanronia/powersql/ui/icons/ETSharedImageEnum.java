/*
 * Defines a fixed catalogue of shared image identifiers as ETSharedImageEnum instances on top of
 * ValuedEnum, each pairing a name with an int. Parallel int constants hold the same numbers as
 * compile-time constants, and most instances are built from them. A few instances take a literal
 * or another image's value instead: STRUCTURED_TYPE, SEQUENCE, DATABASE_EXCEPTION, NOTFOUND and
 * UNDEFINED. Instances are created during class initialization in declaration order. The static
 * getEnum overloads, getEnumMap, getEnumList and iterator all pass ETSharedImageEnum.class to the
 * superclass, and both getEnum methods turn a null result into NOTFOUND.
 */
package com.lanronia.powersql.ui.icons;

import com.lanronia.common.datasource.commons.support.ValuedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Type-safe set of shared image identifiers, each with a name and an int value handed to
 * ValuedEnum. The *_VALUE ints are compile-time constants, so they can serve as case labels in a
 * switch on the int value. Instances are built from these constants, which keeps the two in step;
 * SEQUENCE and DATABASE_EXCEPTION take another image's value (see there).
 */
public final class ETSharedImageEnum extends ValuedEnum
{
    /**
     * Fixed serial version; changing it makes instances serialized earlier fail to deserialize
     * against this class.
     */
    private static final long serialVersionUID = -7129650521543709117L;
    /**
     * Same number as the literal 0x6 given to STRUCTURED_TYPE, so a switch on an instance's int
     * value cannot tell the two apart.
     */
    public static final int REFRESH_NODE_VALUE=0x6;
    /**
     * Values are in hex; for example FILTER_VALUE is 0x1d = 29, and FILTER_DISABLED_VALUE follows
     * at 30. The runs have gaps (0x2a and 0x43 are not used by any constant here), and numeric
     * order does not follow declaration order, so scan the whole list before choosing a new value.
     */
    public static final int FILTER_VALUE=0x1d;
    public static final int FILTER_DISABLED_VALUE=0x1e;
    public static final int ALIAS_VALUE=0x1f;
    public static final int CHECK_CONSTRAINT_VALUE=0x20;
    public static final int CLUSTER_VALUE=0x21;
    public static final int CODE_VALUE=0x22;
    public static final int COLUMN_VALUE=0x23;
    public static final int COMMENT_VALUE=0x24;
    public static final int DATA_VALUE=0x25;
    public static final int DATABASE_VALUE=0x26;
    public static final int DATABASES_VALUE=0x27;
    public static final int DATABASE_LINK_VALUE=0x28;
    public static final int DATASOURCE_GROUP_VALUE=0x29;
    public static final int DATASOURCE_NOT_CONNECTED_VALUE=0x2b;
    public static final int DEFAULT_VALUE=0x2c;
    public static final int DIRECTORY_VALUE=0x2d;
    public static final int FOREIGN_KEY_VALUE=0x2e;
    public static final int FUNCTION_VALUE=0x2f;
    public static final int INDEX_VALUE=0x30;
    public static final int JAVA_CLASS_VALUE=0x31;
    public static final int JAVA_RESOURCE_VALUE=0x32;
    public static final int JAVA_SOURCE_VALUE=0x33;
    public static final int JOB_VALUE=0x34;
    public static final int LIBRARY_VALUE=0x35;
    public static final int LOGIN_VALUE=0x36;
    public static final int MATERIALIZED_VIEW_VALUE=0x37;
    public static final int MATERIALIZED_VIEW_LOG_VALUE=0x38;
    public static final int PACKAGE_VALUE=0x39;
    public static final int PACKAGE_BODY_VALUE=0x3a;
    public static final int PARTITION_VALUE=0x3b;
    public static final int PRIMARY_KEY_INDEX_VALUE=0x3c;
    public static final int PRIVILEGE_VALUE=0x3d;
    /**
     * PROFILE_VALUE is 0x3f; the gap before it at 0x3e is taken by PROCEDURE_VALUE, which is
     * declared further down.
     */
    public static final int PROFILE_VALUE=0x3f;
    public static final int ROLE_VALUE=0x40;
    public static final int ROLLBACK_SEGMENT_VALUE=0x41;
    public static final int RULE_VALUE=0x42;
    public static final int STORED_OUTLINE_VALUE=0x44;
    public static final int SYNONYM_VALUE=0x45;
    public static final int TABLE_VALUE=0x46;
    public static final int TABLE_SPACE_VALUE=0x47;
    public static final int TRIGGER_VALUE=0x48;
    public static final int TYPE_VALUE=0x49;
    public static final int TYPE_BODY_VALUE=0x4a;
    public static final int UNIQUE_KEY_INDEX_VALUE=0x4b;
    public static final int USER_VALUE=0x4c;
    public static final int USER_DEFINED_DATATYPE_VALUE=0x4d;
    public static final int VIEW_VALUE=0x4e;
    /**
     * SCHEMA_VALUE at 0x54 = 84 jumps past 0x4f through 0x53, which no constant in this class
     * uses.
     */
    public static final int SCHEMA_VALUE=0x54;
    
    /**
     * The run 0x5a to 0x5c backs OBJS_SEARCH_DECL, OBJS_SEARCH_REF and TYPE_MODE, which are
     * declared near the top of the instance list.
     */
    public static final int OBJS_SEARCH_DECL_VALUE=0x5a;
    public static final int OBJS_SEARCH_REF_VALUE=0x5b;
    public static final int TYPE_MODE_VALUE=0x5c;
    
    public static final int MASTER_KEY_VALUE=0x60;
    public static final int SYMMETRIC_KEY_VALUE=0x61;
    public static final int ASSEMBLY_VALUE=0x62;
    public static final int ASYMMETRIC_KEY_VALUE=0x63;
    /**
     * CERTIFICATE_VALUE is 0x66, leaving 0x64 and 0x65 free between it and ASYMMETRIC_KEY_VALUE.
     */
    public static final int CERTIFICATE_VALUE=0x66;
    
    /**
     * The four quick-fix values are consecutive, from 0x88 = 136 through 0x8b = 139.
     */
    public static final int QUICK_FIX_REPLACE_VALUE=0x88;
    public static final int QUICK_FIX_ADD_VALUE=0x89;
    public static final int QUICK_FIX_ERROR_VALUE=0x8a;
    public static final int QUICK_FIX_WARNING_VALUE=0x8b;
    /** value for procedure */
    public static final int PROCEDURE_VALUE=0x3e;
    /** value for sequence */
    public static final int SEQUENCE_VALUE=0x8c;
    /** value for database exception */
    public static final int DATABASE_EXCEPTION_VALUE=0x8d;
    /**
     * 0x8e follows DATABASE_EXCEPTION_VALUE (0x8d); no constant in this class uses the values
     * between here and USER_MESSAGE_VALUE (0x9d).
     */
    public static final int MATERIALIZED_QUERY_TABLE_VALUE=0x8e;
    
    public static final int USER_MESSAGE_VALUE=0x9d;
    public static final int LINKED_SERVER_VALUE=0x9e;
    public static final int REMOTE_SERVER_VALUE=0x9f;
    
    /**
     * 0xa0 through 0xa6 form a consecutive run used by the instances BUFFER_POOL through
     * SERVER_TRIGGER.
     */
    public static final int BUFFER_POOL_VALUE=0xa0;
    public static final int DUMP_DEVICE_VALUE=0xa1;
    public static final int LOGICAL_FOREIGN_KEY_VALUE=0xa2;
    public static final int LOGICAL_PRIMARY_KEY_INDEX_VALUE=0xa3;
    public static final int NODE_GROUP_VALUE=0xa4;
    public static final int SEGMENT_VALUE=0xa5;
    public static final int SERVER_TRIGGER_VALUE=0xa6;
    
    public static final int EVENT_MONITOR_VALUE=0xa7;
    public static final int GROUP_VALUE=0xa8;  
    
    public static final int EXTENDED_PROCEDURE_VALUE=0xa9;  
    
    public static final int REDO_LOG_GROUP_VALUE=0xaa;  

    public static final int XMLSCHEMA_VALUE=0xab;
    public static final int BLOBFILTER_VALUE=0xac;
    public static final int SHADOW_VALUE=0xad;
    public static final int JOURNALARCHIVE_VALUE=0xae;
    public static final int DATA_CACHE_VALUE=0xaf;
    /**
     * DATABASE_DEVICE_VALUE, 0xb0 = 176, is the largest image value here and lies far below the
     * Integer.MAX_VALUE band used by NOTFOUND and UNDEFINED.
     */
    public static final int DATABASE_DEVICE_VALUE=0xb0;
    
    public static final ETSharedImageEnum PROCEDURE=new ETSharedImageEnum("PROCEDURE",PROCEDURE_VALUE);
  
    public static final ETSharedImageEnum FILTER=new ETSharedImageEnum("FILTER",FILTER_VALUE);
    public static final ETSharedImageEnum FILTER_DISABLED=new ETSharedImageEnum("FILTER_DISABLED",FILTER_DISABLED_VALUE);
    public static final ETSharedImageEnum OBJS_SEARCH_DECL=new ETSharedImageEnum("OBJS_SEARCH_DECL",OBJS_SEARCH_DECL_VALUE);
    public static final ETSharedImageEnum OBJS_SEARCH_REF=new ETSharedImageEnum("OBJS_SEARCH_REF",OBJS_SEARCH_REF_VALUE);
    public static final ETSharedImageEnum TYPE_MODE=new ETSharedImageEnum("TYPE_MODE",TYPE_MODE_VALUE);

    /**
     * Sentinel returned by both getEnum overloads when the superclass lookup yields null. Its
     * value Integer.MAX_VALUE (2147483647) and UNDEFINED's Integer.MAX_VALUE - 1 lie far above
     * every image value, so neither collides with a real image. Their names begin with an
     * underscore and differ from the field names.
     */
    public static final ETSharedImageEnum NOTFOUND=new ETSharedImageEnum("_NOT_FOUND", Integer.MAX_VALUE);
    public static final ETSharedImageEnum UNDEFINED=new ETSharedImageEnum("_UNDEFINED", Integer.MAX_VALUE - 1);

    public static final ETSharedImageEnum QUICK_FIX_REPLACE=new ETSharedImageEnum("QUICK_FIX_REPLACE",QUICK_FIX_REPLACE_VALUE);
    public static final ETSharedImageEnum QUICK_FIX_ADD=new ETSharedImageEnum("QUICK_FIX_ADD",QUICK_FIX_ADD_VALUE);
    public static final ETSharedImageEnum QUICK_FIX_ERROR=new ETSharedImageEnum("QUICK_FIX_ERROR",QUICK_FIX_ERROR_VALUE);
    public static final ETSharedImageEnum QUICK_FIX_WARNING=new ETSharedImageEnum("QUICK_FIX_WARNING",QUICK_FIX_WARNING_VALUE);

    public static final ETSharedImageEnum DATASOURCE_NOT_CONNECTED=new ETSharedImageEnum("DATASOURCE_NOT_CONNECTED",DATASOURCE_NOT_CONNECTED_VALUE);

    public static final ETSharedImageEnum ALIAS=new ETSharedImageEnum("ALIAS",ALIAS_VALUE);
    public static final ETSharedImageEnum CHECK_CONSTRAINT=new ETSharedImageEnum("CHECK_CONSTRAINT",CHECK_CONSTRAINT_VALUE);
    public static final ETSharedImageEnum FOREIGN_KEY=new ETSharedImageEnum("FOREIGN_KEY",FOREIGN_KEY_VALUE);
    public static final ETSharedImageEnum FUNCTION=new ETSharedImageEnum("FUNCTION",FUNCTION_VALUE);
    public static final ETSharedImageEnum INDEX=new ETSharedImageEnum("INDEX",INDEX_VALUE);
    public static final ETSharedImageEnum PACKAGE=new ETSharedImageEnum("PACKAGE",PACKAGE_VALUE);
    public static final ETSharedImageEnum PRIMARY_KEY_INDEX=new ETSharedImageEnum("PRIMARY_KEY_INDEX",PRIMARY_KEY_INDEX_VALUE);
    /**
     * Built from the literal 0x6 rather than a *_VALUE constant. That number equals
     * REFRESH_NODE_VALUE, and the class declares no STRUCTURED_TYPE_VALUE, so a switch matches
     * this image through case REFRESH_NODE_VALUE or the literal.
     */
    public static final ETSharedImageEnum STRUCTURED_TYPE=new ETSharedImageEnum("STRUCTURED_TYPE",0x6);
    public static final ETSharedImageEnum TABLE=new ETSharedImageEnum("TABLE",TABLE_VALUE);
    public static final ETSharedImageEnum TABLE_SPACE=new ETSharedImageEnum("TABLE_SPACE",TABLE_SPACE_VALUE);
    public static final ETSharedImageEnum TRIGGER=new ETSharedImageEnum("TRIGGER",TRIGGER_VALUE);
    public static final ETSharedImageEnum UNIQUE_KEY_INDEX=new ETSharedImageEnum("UNIQUE_KEY_INDEX",UNIQUE_KEY_INDEX_VALUE);
    public static final ETSharedImageEnum USER=new ETSharedImageEnum("USER",USER_VALUE);
    public static final ETSharedImageEnum USER_DEFINED_DATATYPE=new ETSharedImageEnum("USER_DEFINED_DATATYPE",USER_DEFINED_DATATYPE_VALUE);
    public static final ETSharedImageEnum VIEW=new ETSharedImageEnum("VIEW",VIEW_VALUE);

    public static final ETSharedImageEnum CODE=new ETSharedImageEnum("CODE",CODE_VALUE);
    public static final ETSharedImageEnum PRIVILEGE=new ETSharedImageEnum("PRIVILEGE",PRIVILEGE_VALUE);
    public static final ETSharedImageEnum COLUMN=new ETSharedImageEnum("COLUMN",COLUMN_VALUE);
    public static final ETSharedImageEnum COMMENT=new ETSharedImageEnum("COMMENT",COMMENT_VALUE);
    public static final ETSharedImageEnum DATA=new ETSharedImageEnum("DATA",DATA_VALUE);

    public static final ETSharedImageEnum SYNONYM=new ETSharedImageEnum("SYNONYM",SYNONYM_VALUE);

    public static final ETSharedImageEnum DATABASE=new ETSharedImageEnum("DATABASE",DATABASE_VALUE);
    public static final ETSharedImageEnum CLUSTER=new ETSharedImageEnum("CLUSTER",CLUSTER_VALUE);
    public static final ETSharedImageEnum DATABASE_LINK=new ETSharedImageEnum("DATABASE_LINK",DATABASE_LINK_VALUE);
    public static final ETSharedImageEnum DIRECTORY=new ETSharedImageEnum("DIRECTORY",DIRECTORY_VALUE);
    public static final ETSharedImageEnum JAVA_CLASS=new ETSharedImageEnum("JAVA_CLASS",JAVA_CLASS_VALUE);
    public static final ETSharedImageEnum JAVA_RESOURCE=new ETSharedImageEnum("JAVA_RESOURCE",JAVA_RESOURCE_VALUE);
    public static final ETSharedImageEnum JAVA_SOURCE=new ETSharedImageEnum("JAVA_SOURCE",JAVA_SOURCE_VALUE);
    public static final ETSharedImageEnum LIBRARY=new ETSharedImageEnum("LIBRARY",LIBRARY_VALUE);
    public static final ETSharedImageEnum MATERIALIZED_VIEW=new ETSharedImageEnum("MATERIALIZED_VIEW",MATERIALIZED_VIEW_VALUE);
    public static final ETSharedImageEnum MATERIALIZED_VIEW_LOG=new ETSharedImageEnum("MATERIALIZED_VIEW_LOG",MATERIALIZED_VIEW_LOG_VALUE);

    public static final ETSharedImageEnum JOB=new ETSharedImageEnum("JOB",JOB_VALUE);
    public static final ETSharedImageEnum STORED_OUTLINE=new ETSharedImageEnum("STORED_OUTLINE",STORED_OUTLINE_VALUE);

    public static final ETSharedImageEnum PACKAGE_BODY=new ETSharedImageEnum("PACKAGE_BODY",PACKAGE_BODY_VALUE);
    public static final ETSharedImageEnum PROFILE=new ETSharedImageEnum("PROFILE",PROFILE_VALUE);
    public static final ETSharedImageEnum ROLE=new ETSharedImageEnum("ROLE",ROLE_VALUE);
    public static final ETSharedImageEnum TYPE_BODY=new ETSharedImageEnum("TYPE_BODY",TYPE_BODY_VALUE);
    public static final ETSharedImageEnum TYPE=new ETSharedImageEnum("TYPE",TYPE_VALUE);

    public static final ETSharedImageEnum ROLLBACK_SEGMENT=new ETSharedImageEnum("ROLLBACK_SEGMENT",ROLLBACK_SEGMENT_VALUE);

    public static final ETSharedImageEnum LOGIN=new ETSharedImageEnum("LOGIN",LOGIN_VALUE);
    public static final ETSharedImageEnum DEFAULT=new ETSharedImageEnum("DEFAULT",DEFAULT_VALUE);

    public static final ETSharedImageEnum RULE=new ETSharedImageEnum("RULE",RULE_VALUE);
    public static final ETSharedImageEnum PARTITION=new ETSharedImageEnum("PARTITION",PARTITION_VALUE);

    public static final ETSharedImageEnum ASSEMBLY=new ETSharedImageEnum("ASSEMBLY",ASSEMBLY_VALUE);
    public static final ETSharedImageEnum ASYMMETRIC_KEY=new ETSharedImageEnum("ASYMMETRIC_KEY",ASYMMETRIC_KEY_VALUE);
    public static final ETSharedImageEnum CERTIFICATE=new ETSharedImageEnum("CERTIFICATE",CERTIFICATE_VALUE);
    public static final ETSharedImageEnum MASTER_KEY=new ETSharedImageEnum("MASTER_KEY",MASTER_KEY_VALUE);
    public static final ETSharedImageEnum SCHEMA=new ETSharedImageEnum("SCHEMA",SCHEMA_VALUE);
    public static final ETSharedImageEnum SYMMETRIC_KEY=new ETSharedImageEnum("SYMMETRIC_KEY",SYMMETRIC_KEY_VALUE);
    
    public static final ETSharedImageEnum DATABASES=new ETSharedImageEnum("DATABASES",DATABASES_VALUE);
    public static final ETSharedImageEnum DATASOURCE_GROUP=new ETSharedImageEnum("DATASOURCE_GROUP",DATASOURCE_GROUP_VALUE);
    
    // shares the index image value
    public static final ETSharedImageEnum SEQUENCE=new ETSharedImageEnum("SEQUENCE", INDEX_VALUE);    
    /**
     * Takes USER_MESSAGE_VALUE (0x9d), not DATABASE_EXCEPTION_VALUE (0x8d), so it shares its int
     * value with USER_MESSAGE declared below. In the same way SEQUENCE shares INDEX's 0x30.
     */
    public static final ETSharedImageEnum DATABASE_EXCEPTION=new ETSharedImageEnum("DATABASE_EXCEPTION",USER_MESSAGE_VALUE);    
    public static final ETSharedImageEnum MATERIALIZED_QUERY_TABLE=new ETSharedImageEnum("MATERIALIZED_QUERY_TABLE", MATERIALIZED_QUERY_TABLE_VALUE);


    public static final ETSharedImageEnum BUFFER_POOL=new ETSharedImageEnum("BUFFER_POOL", BUFFER_POOL_VALUE);    
    public static final ETSharedImageEnum DUMP_DEVICE=new ETSharedImageEnum("DUMP_DEVICE", DUMP_DEVICE_VALUE);
    public static final ETSharedImageEnum LOGICAL_FOREIGN_KEY=new ETSharedImageEnum("LOGICAL_FOREIGN_KEY", LOGICAL_FOREIGN_KEY_VALUE);
    /**
     * The name given here, LOGICAL_PRIMARY_KEY, is shorter than the field name. Likewise
     * BLOBFILTER and JOURNALARCHIVE below are constructed as BLOB_FILTER and JOURNAL_ARCHIVE.
     * getEnum(String) forwards its argument to the superclass, which received these constructor
     * strings, not the field names.
     */
    public static final ETSharedImageEnum LOGICAL_PRIMARY_KEY_INDEX=new ETSharedImageEnum("LOGICAL_PRIMARY_KEY",LOGICAL_PRIMARY_KEY_INDEX_VALUE);
    public static final ETSharedImageEnum NODE_GROUP=new ETSharedImageEnum("NODE_GROUP",NODE_GROUP_VALUE);
    public static final ETSharedImageEnum SEGMENT=new ETSharedImageEnum("SEGMENT",SEGMENT_VALUE);
    public static final ETSharedImageEnum SERVER_TRIGGER=new ETSharedImageEnum("SERVER_TRIGGER",SERVER_TRIGGER_VALUE);
    
    public static final ETSharedImageEnum LINKED_SERVER=new ETSharedImageEnum("LINKED_SERVER", LINKED_SERVER_VALUE);    
    public static final ETSharedImageEnum REMOTE_SERVER=new ETSharedImageEnum("REMOTE_SERVER",REMOTE_SERVER_VALUE);
    public static final ETSharedImageEnum USER_MESSAGE=new ETSharedImageEnum("USER_MESSAGE",USER_MESSAGE_VALUE);
    
    public static final ETSharedImageEnum EVENT_MONITOR=new ETSharedImageEnum("EVENT_MONITOR",EVENT_MONITOR_VALUE);
    public static final ETSharedImageEnum GROUP=new ETSharedImageEnum("GROUP",GROUP_VALUE);  
    
    public static final ETSharedImageEnum EXTENDED_PROCEDURE=new ETSharedImageEnum("EXTENDED_PROCEDURE",EXTENDED_PROCEDURE_VALUE);
    
    public static final ETSharedImageEnum REDO_LOG_GROUP=new ETSharedImageEnum("REDO_LOG_GROUP", REDO_LOG_GROUP_VALUE);
      
    public static final ETSharedImageEnum XMLSCHEMA=new ETSharedImageEnum("XMLSCHEMA",XMLSCHEMA_VALUE);
    public static final ETSharedImageEnum BLOBFILTER=new ETSharedImageEnum("BLOB_FILTER",BLOBFILTER_VALUE);
    public static final ETSharedImageEnum SHADOW=new ETSharedImageEnum("SHADOW",SHADOW_VALUE);
    public static final ETSharedImageEnum JOURNALARCHIVE=new ETSharedImageEnum("JOURNAL_ARCHIVE",JOURNALARCHIVE_VALUE);
    public static final ETSharedImageEnum DATA_CACHE=new ETSharedImageEnum("DATA_CACHE",DATA_CACHE_VALUE);
    public static final ETSharedImageEnum DATABASE_DEVICE=new ETSharedImageEnum("DATABASE_DEVICE",DATABASE_DEVICE_VALUE);

    /**
     * Public, so code outside this class can create further instances with any name and value,
     * including ones that repeat an existing value. Each call hands both arguments straight to
     * ValuedEnum.
     */
    public ETSharedImageEnum(String name, int value)
    {
        super(name,value);
    }
    
    public static ETSharedImageEnum getEnum(final String p_name)
    {
        // Asks the superclass to resolve p_name among ETSharedImageEnum instances, calling it
        // twice: once to test for null and once to return the hit. A null from the superclass
        // becomes NOTFOUND, so this method never returns null. For example, a field name that
        // differs from its constructor string, such as LOGICAL_PRIMARY_KEY_INDEX, comes back as
        // NOTFOUND whenever the superclass finds no match for it.
        return (ETSharedImageEnum)(getEnum(ETSharedImageEnum.class,p_name) != null ? getEnum(ETSharedImageEnum.class,p_name):NOTFOUND);
    }
    
    public static ETSharedImageEnum getEnum(final int id)
    {
        // Same pattern keyed by int. getEnum(TABLE_VALUE) looks up 0x46 = 70, and an id that
        // resolves to nothing, such as 0x2a, which no instance here carries, yields NOTFOUND
        // rather than null. For a shared value such as 0x30 (INDEX and SEQUENCE) or 0x9d, the
        // superclass decides which instance comes back.
        return (ETSharedImageEnum)(getEnum(ETSharedImageEnum.class,id) != null ? getEnum(ETSharedImageEnum.class,id):NOTFOUND);
    }
    
    public static Map getEnumMap()
    {
        // Delegates to the superclass with this class as the key. The returned Map is a raw type,
        // so callers must cast its keys and values themselves.
        return ValuedEnum.getEnumMap(ETSharedImageEnum.class);
    }    
    
    public static List getEnumList()
    {
        // Raw List from the superclass for this class. Unlike getEnum, nothing here substitutes
        // NOTFOUND, so whatever the superclass returns is passed through unchanged.
        return ValuedEnum.getEnumList(ETSharedImageEnum.class);
    }
    
    public static Iterator iterator()
    {
        // Raw Iterator from the superclass for this class, passed through unchanged with no
        // NOTFOUND substitution.
        return  ValuedEnum.iterator(ETSharedImageEnum.class);
    }
}
