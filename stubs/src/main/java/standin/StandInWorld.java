// Stand-in server, written for Classroom's tests: runs one plug-in against the stand-in API.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** Placed blocks (every other position is AIR) and the spawned armour stands and dropped items. */
final class StandInWorld implements World {
    private record Position(int x, int y, int z) {
    }

    private record Placed(Material type, BlockFace facing, boolean inverted) {
    }

    private final String name;
    private final Map<Position, Placed> blocks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    void setBlock(int x, int y, int z, Material type, BlockFace facing, boolean inverted) {
        if (type == Material.AIR) {
            blocks.remove(new Position(x, y, z));
        } else {
            blocks.put(new Position(x, y, z), new Placed(type, facing, inverted));
        }
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        Placed placed = blocks.getOrDefault(new Position(x, y, z), new Placed(Material.AIR, BlockFace.NORTH, false));
        return new Block(this, x, y, z, placed.type(), placed.facing(), placed.inverted());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // Unlike Bukkit, which spawns any spawnable entity type at the location, this stub spawns
        // only armour stands and rejects every other type.
        if (type != EntityType.ARMOR_STAND) {
            throw new IllegalArgumentException("The stand-in world only spawns armor stands, not " + type);
        }
        return addEntity(new StandInEntity.Stand(location));
    }

    synchronized Entity addEntity(Entity entity) {
        entities.add(entity);
        return entity;
    }

    synchronized void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** The armour stands and dropped items (players are not listed). */
    @Override
    public synchronized List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
