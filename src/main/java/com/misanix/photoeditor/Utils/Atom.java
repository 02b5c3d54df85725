package com.misanix.photoeditor.Utils;

/**
 * Box tree; a node holds either raw data or children, never both. A parent stores its size when a
 * child is added, so finish each child before adding it.
 */
class Atom {
    private int size, type;
    private byte[] data;
    private Atom[] children;
    private byte version;
    private int flags;

    public Atom(String type) {
        this.size = 8;
        this.type = typeToInt(type);
        this.data = null;
        this.children = null;
        this.version = -1; // mark as not being a full box
        // A negative version marks a plain box, so a full box needs a version from 0 to 127.
        this.flags = 0;
    }

    public Atom(String type, byte version, int flags) {
        // 4 size bytes, 4 type bytes, then 1 version byte and 3 flag bytes.
        this.size = 12;
        this.type = typeToInt(type);
        this.data = null;
        this.children = null;
        this.version = version;
        this.flags = flags;
    }

    /**
     * The type needs at least four characters, each 0 to 127. A higher character is sign-extended
     * into the upper bytes.
     */
    private int typeToInt(String type) {
        int r = 0;
        // packs the four type characters into one int, first character in the highest byte
        r |= (byte) type.charAt(0) << 24;
        r |= (byte) type.charAt(1) << 16;
        r |= (byte) type.charAt(2) << 8;
        r |= (byte) type.charAt(3);
        return r;
    }

    private void updateSize() {
        // Example: "free" holding 4 data bytes gives 8 + 4 = 12, and a full box wrapping it gives
        // 12 + 12 = 24.
        this.size = this.version < 0 ? 8 : 12;

        if (data != null) {
            this.size += data.length;
        } else if (children != null) {
            for (Atom child : children) {
                this.size += child.getSize();
            }
        }
    }

    public int getSize() {
        return this.size;
    }

    public Atom getChild(String typePath) { // you can also access deeply nested children: "trak.udta.meta.hdlr" would return the "hdlr" atom in this example


        if (this.children == null)
            return null;

        // The limit of 2 splits off only the first name: "trak.udta.meta" becomes "trak" and
        // "udta.meta", and the rest is searched recursively.
        String[] types = typePath.split("\\.", 2);

        // If several children share a type, the first one wins.
        for (Atom child : children)
            if (child.getTypeName().equals(types[0]))
                return types.length == 1 ? child : child.getChild(types[1]);

        return null;
    }

    public boolean addChild(Atom child) {
        if (this.data != null || child == null) // data and children cannot be active at the same time
            return false;

        // The array grows by one on each add, so every add copies all existing children.
        Atom[] arr = new Atom[this.children != null ? this.children.length + 1 : 1];

        if (this.children != null) {
            System.arraycopy(this.children, 0, arr, 0, this.children.length);
        }

        arr[arr.length - 1] = child;
        this.children = arr;
        this.updateSize();
        return true;
    }

    public boolean setData(byte[] data) {
        if (this.children != null || data == null) // data and children cannot be active at the same time
            return false;

        this.data = data;
        this.updateSize();
        return true;
    }

    public int getType() {

        return this.type;
    }

    public String getTypeName() {

        String str = "";
        str += (char) ((byte) (this.type >> 24 & 0xFF));
        str += (char) ((byte) (this.type >> 16 & 0xFF));
        str += (char) ((byte) (this.type >> 8 & 0xFF));
        str += (char) ((byte) (this.type & 0xFF));
        return str;
    }

    public byte[] getData() {

        return data;
    }

    /**
     * Writes the size cached by the last add or setData.
     */
    public byte[] toBytes() { // convert this atom and all it's children into a byte array
        byte[] result = new byte[this.size];
        int i = 0;

        result[i++] = (byte) (this.size >> 24 & 0xFF); // four bytes of size
        result[i++] = (byte) (this.size >> 16 & 0xFF);
        result[i++] = (byte) (this.size >> 8 & 0xFF);
        result[i++] = (byte) (this.size & 0xFF);
        result[i++] = (byte) (this.type >> 24 & 0xFF); // four bytes of type
        result[i++] = (byte) (this.type >> 16 & 0xFF);
        result[i++] = (byte) (this.type >> 8 & 0xFF);
        result[i++] = (byte) (this.type & 0xFF);

        if (this.version >= 0) {
            result[i++] = this.version; // one byte version
            // Only the low 24 bits of the flags are written.
            result[i++] = (byte) (this.flags >> 16 & 0xFF); // three bytes flags
            result[i++] = (byte) (this.flags >> 8 & 0xFF);
            result[i++] = (byte) (this.flags & 0xFF);
        }

        if (this.data != null) { // is it a leaf?
             System.arraycopy(this.data, 0, result, i, this.data.length);
        } else if (this.children != null) { // or does it have children?
            for (Atom child : this.children) {
                byte[] bytes = child.toBytes();
                System.arraycopy(bytes, 0, result, i, bytes.length);

                i += bytes.length;
            }
        }

        return result;
    }

    @Override
    public String toString() { // can be used to get a hex dump of the atom and all it's children
        String ret = "";
        byte[] arr = this.toBytes();

        for (int i = 0; i < arr.length; i++) {
            // 8 bytes per line, comma-separated, with no comma after the last byte.
            if (i % 8 == 0 && i > 0) {
                ret += "\n";
            }

            ret += String.format("0x%02X", arr[i]);

            if (i < arr.length - 1) {
                ret += ",";

                if (i % 8 < 7) {
                    ret += " ";
                }
            }
        }

        ret += "\n";
        return ret;
    }
}
